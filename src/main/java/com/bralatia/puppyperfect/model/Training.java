/*
 * Parcelable item holding background and icon ints, a title, a link and a navigation color. It is
 * built through a staged chain: title(t).background(bg).icon(ic).link(url).navColor(c). Each stage
 * is an inner class extending the previous one and copies the collected values into the next
 * stage, so the steps can only be called in that order. The last step returns a new Training, and
 * writeToParcel must keep the read order of Training(Parcel).
 */
package com.bralatia.puppyperfect.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Training implements Parcelable {

    private int background, icon;
    private String title, link;
    private int navColor;

    /**
     * Stages are non-static inner classes and need an enclosing Training; each title() call
     * replaces this with a fresh empty one, which is not the object finally returned.
     */
    private static Training mTraining;

    private Training() { }

    private Training(int background, int icon, String title, String link, int navColor) {
        this.background = background;
        this.icon = icon;
        this.title = title;
        this.link = link;
        this.navColor = navColor;
    }

    public static Training.Title title(String title) {
        mTraining = new Training();
        return mTraining.new Title(title);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getNavColor() {
        return navColor;
    }

    public void setNavColor(int navColor) {
        this.navColor = navColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the same order Training(Parcel) reads back.
        dest.writeInt(this.background);
        dest.writeInt(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.link);
        dest.writeInt(this.navColor);
    }

    protected Training(Parcel in) {
        this.background = in.readInt();
        this.icon = in.readInt();
        this.title = in.readString();
        this.link = in.readString();
        this.navColor = in.readInt();
    }

    public static final Creator<Training> CREATOR = new Creator<Training>() {
        @Override
        public Training createFromParcel(Parcel source) {
            return new Training(source);
        }

        @Override
        public Training[] newArray(int size) {
            return new Training[size];
        }
    };

    public class Nav extends Link {
        private int color;
        public Nav(String title, int background, int icon, String link, int colorNav) {
            super(title, background, icon, link);
            color = colorNav;
        }

        /**
         * Final step: builds a separate Training from all collected values, and the enclosing
         * mTraining stays empty.
         */
        public Training training() {
            return new Training(getBackground(), getIcon(), getTitle(), getLink(), getColor());
        }

        public int getColor() {
            return color;
        }
    }

    public class Link extends Icon {
        private String link;
        public Link(String title, int background, int icon, String link) {
            super(title, background, icon);
            this.link = link;
        }

        /**
         * Wraps the collected values and the color in a Nav only to build the finished Training.
         */
        public Training navColor(int color) {
            return new Nav(getTitle(), getBackground(), getIcon(), getLink(), color).training();
        }

        public String getLink() {
            return link;
        }
    }

    public class Icon extends Background {
        private int icon;
        public Icon(String title, int background, int icon) {
            super(title, background);
            this.icon = icon;
        }

        public Link link(String link) {
            return new Link(getTitle(), getBackground(), getIcon(), link);
        }

        public int getIcon() {
            return icon;
        }
    }

    public class Background extends Title {
        private int background;
        public Background(String title, int background) {
            super(title);
            this.background = background;
        }

        public Icon icon(int icon) {
            return new Icon(getTitle(), getBackground(), icon);
        }

        public int getBackground() {
            return background;
        }
    }

    /**
     * First stage; every later stage inherits getTitle and passes the title along through its
     * super call.
     */
    public class Title {
        private String title;
        public Title(String title) {
            this.title = title;
        }

        public Background background(int res) {
            return new Background(getTitle(), res);
        }

        public String getTitle() {
            return title;
        }
    }

}
