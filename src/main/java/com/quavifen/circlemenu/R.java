package com.quavifen.circlemenu;

public final class R {
  private R() {}

  public static final class attr {
    public static final int firstChildPosition = 2130968955;

    public static final int isRotating = 2130969030;

    public static final int name = 2130969209;

    public static final int radius = 2130969266;

    public static final int speed = 2130969329;

    private attr() {}
  }

  public static final class id {
    public static final int East = 2131296262;

    public static final int North = 2131296267;

    public static final int South = 2131296273;

    public static final int West = 2131296276;

    private id() {}
  }

  public static final class string {
    public static final int app_name = 2131820574;

    private string() {}
  }

  public static final class styleable {
    public static final int CircleImageView_name = 0;

    public static final int CircleLayout_firstChildPosition = 0;

    public static final int CircleLayout_isRotating = 1;

    public static final int CircleLayout_radius = 2;

    public static final int CircleLayout_speed = 3;

    public static final int[] CircleImageView = { 0x7f040279 };

    public static final int[] CircleLayout = { 0x7f04017b, 0x7f0401c6, 0x7f0402b2, 0x7f0402f1 };

    private styleable() {}
  }
}
