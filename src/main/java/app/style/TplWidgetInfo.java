/*
 * Holds the per-bzType switch entry that DataStyleTpl builds, restores and exposes.
 */
package app.style;

public class TplWidgetInfo {
    public String name;
    public String title;
    public String widgetType;

    public Boolean enabled = true;
}
