package com.velnozo.multiple_image;

public final class R {
    private R() {
    }

    public final static class styleable {
        public static final int MultiPictureView_addDrawable = 0;
        public static final int MultiPictureView_deleteDrawable = 1;
        public static final int MultiPictureView_editable = 2;
        public static final int MultiPictureView_imageLayoutMode = 3;
        public static final int MultiPictureView_max = 4;
        public static final int MultiPictureView_ratio = 5;
        public static final int MultiPictureView_space = 6;
        public static final int MultiPictureView_span = 7;
        public static final int[] MultiPictureView;

        static {
            MultiPictureView = new int[]{2130903079, 2130903263, 2130903297, 2130903389, 2130903505, 2130903569, 2130903599, 2130903600};
        }

        private styleable() {
        }
    }

    public final static class id {
        public static final int DYNAMIC = 2131230725;
        public static final int STATIC = 2131230741;

        private id() {
        }
    }

    public final static class drawable {
        public static final int ic_multiple_image_view_add = 2131165346;
        public static final int ic_multiple_image_view_delete = 2131165347;

        private drawable() {
        }
    }

    public final static class attr {
        public static final int addDrawable = 2130903079;
        public static final int deleteDrawable = 2130903263;
        public static final int editable = 2130903297;
        public static final int imageLayoutMode = 2130903389;
        public static final int max = 2130903505;
        public static final int ratio = 2130903569;
        public static final int space = 2130903599;
        public static final int span = 2130903600;

        private attr() {
        }
    }
}
