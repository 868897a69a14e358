/*
 * Plain data holder for a named, titled item with option arrays; title and subtitle default to
 * empty, tag and label to null.
 */
package app.cmd;

public class LabeledItem {
    public String name;
    public String [] items;
    public String title = "";
    public String subtitle = "";
    public String tag;
    public String label;
    public String[] extraItems;
    public LabeledItem(String n){
        name = n;
    }
    public LabeledItem(String name, String title){
        this.name = name;
        this.title = title;
    }
    public LabeledItem(String name, String title, String[] items){
        this.name = name;
        this.title = title;
        this.items = items;
        // With three arguments extraItems is the same array as items, so changing an element
        // through one shows through the other.
        this.extraItems = items;
    }
    public LabeledItem(String name, String title, String[] items, String[] languages) {
        this.name = name;
        this.title = title;
        this.items = items;
        this.extraItems = languages;
    }
}
