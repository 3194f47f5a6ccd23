/*
 * Pairs a title with a two-dimensional string list. Both constructors are private, so the only way
 * to create one is the chain Resources.title(t).list(rows), and getList returns the stored array
 * itself.
 */
package com.bralatia.puppyperfect.model;

public class Resources {

    private String title;
    private String[][] mList;

    private Resources() { }

    private Resources(String title, String[][] list) {
        this.title = title;
        this.mList = list;
    }

    public static Resources.Title title(String title) {
        return new Title(title);
    }

    public String getTitle() {
        return title;
    }

    public String[][] getList() {
        return mList;
    }

    public static class Title {
        private String title;

        public Title(String title) {
            this.title = title;
        }

        public Resources list(String[][] list) {
            return new Resources(title, list);
        }
    }
}
