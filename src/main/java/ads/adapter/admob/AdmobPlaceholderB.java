/*
 * Empty package-private class in the AdMob adapter package, declaring no members.
 */
package ads.adapter.admob;

class AdmobPlaceholderB {}
