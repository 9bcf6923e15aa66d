/*
 * Plain holder for one notification's icon ids and texts, filled by NotifyStore.
 */
package app.schedule.plan;

public class NotifySettings {
    public int smallIcon;
    public int largeIcon;
    public String title;
    public String text;
}
