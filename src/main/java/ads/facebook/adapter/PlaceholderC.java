/*
 * Declares an empty package-private class with no fields or methods.
 */
package ads.facebook.adapter;

class PlaceholderC {

}
