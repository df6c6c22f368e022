package com.torvevia.okfloat;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static int arcWidth = 2130903114;

    public static int circleColor = 2130903285;

    public static int closeShapeType = 2130903307;

    public static int dotAngle = 2130903466;

    public static int dotSize = 2130903467;

    public static int durationTime = 2130903487;

    public static int inRangeColor = 2130903649;

    public static int loadingColor = 2130903810;

    public static int normalColor = 2130903968;

    public static int progressBgColor = 2130904028;

    public static int progressColor = 2130904029;

    public static int progressText = 2130904030;

    public static int progressTextColor = 2130904031;

    public static int progressTextSize = 2130904032;

    public static int progressWidth = 2130904033;

    public static int radius = 2130904454;

    public static int zoomSize = 2130904888;
  }

  public static final class id {
    private id() {}

    public static int circle = 2131296398;

    public static int oval = 2131296945;

    public static int rect = 2131297024;
  }

  public static final class string {
    private string() {}

    public static int add_floating_window = 2131886107;

    public static int app_name = 2131886112;

    public static int delete_floating_window = 2131886129;
  }

  public static final class styleable {
    private styleable() {}

    public static int[] CircleLoadingView = {
      2130903114, 2130903466, 2130903467, 2130903487, 2130903810
    };

    public static int CircleLoadingView_arcWidth;

    public static int CircleLoadingView_dotAngle = 1;

    public static int CircleLoadingView_dotSize = 2;

    public static int CircleLoadingView_durationTime = 3;

    public static int CircleLoadingView_loadingColor = 4;

    public static int[] DefaultCloseView = {
      2130903307, 2130903649, 2130903968, 2130904888
    };

    public static int DefaultCloseView_closeShapeType;

    public static int DefaultCloseView_inRangeColor = 1;

    public static int DefaultCloseView_normalColor = 2;

    public static int DefaultCloseView_zoomSize = 3;

    public static int[] TasksCompletedView = {
      2130903285, 2130904028, 2130904029, 2130904030, 2130904031, 2130904032, 2130904033, 2130904454
    };

    public static int TasksCompletedView_circleColor;

    public static int TasksCompletedView_progressBgColor = 1;

    public static int TasksCompletedView_progressColor = 2;

    public static int TasksCompletedView_progressText = 3;

    public static int TasksCompletedView_progressTextColor = 4;

    public static int TasksCompletedView_progressTextSize = 5;

    public static int TasksCompletedView_progressWidth = 6;

    public static int TasksCompletedView_radius = 7;
  };
}
