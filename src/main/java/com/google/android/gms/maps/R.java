package com.google.android.gms.maps;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int ambientEnabled = 2130903083;

        public static final int cameraBearing = 2130903113;

        public static final int cameraMaxZoomPreference = 2130903114;

        public static final int cameraMinZoomPreference = 2130903115;

        public static final int cameraTargetLat = 2130903116;

        public static final int cameraTargetLng = 2130903117;

        public static final int cameraTilt = 2130903118;

        public static final int cameraZoom = 2130903119;

        public static final int latLngBoundsNorthEastLatitude = 2130903232;

        public static final int latLngBoundsNorthEastLongitude = 2130903233;

        public static final int latLngBoundsSouthWestLatitude = 2130903234;

        public static final int latLngBoundsSouthWestLongitude = 2130903235;

        public static final int liteMode = 2130903259;

        public static final int mapType = 2130903262;

        public static final int uiCompass = 2130903362;

        public static final int uiMapToolbar = 2130903363;

        public static final int uiRotateGestures = 2130903364;

        public static final int uiScrollGestures = 2130903365;

        public static final int uiScrollGesturesDuringRotateOrZoom = 2130903366;

        public static final int uiTiltGestures = 2130903367;

        public static final int uiZoomControls = 2130903368;

        public static final int uiZoomGestures = 2130903369;

        public static final int useViewLifecycle = 2130903370;

        public static final int zOrderOnTop = 2130903383;
    }

    public static final class id {
        private id() {
        }

        public static final int hybrid = 2131230968;

        public static final int none = 2131231144;

        public static final int normal = 2131231145;

        public static final int satellite = 2131231189;

        public static final int terrain = 2131231275;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] MapAttrs = new int[]{2130903083, 2130903113, 2130903114, 2130903115, 2130903116, 2130903117, 2130903118, 2130903119, 2130903232, 2130903233, 2130903234, 2130903235, 2130903259, 2130903262, 2130903362, 2130903363, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368, 2130903369, 2130903370, 2130903383};

        public static final int MapAttrs_ambientEnabled = 0;

        public static final int MapAttrs_cameraBearing = 1;

        public static final int MapAttrs_cameraMaxZoomPreference = 2;

        public static final int MapAttrs_cameraMinZoomPreference = 3;

        public static final int MapAttrs_cameraTargetLat = 4;

        public static final int MapAttrs_cameraTargetLng = 5;

        public static final int MapAttrs_cameraTilt = 6;

        public static final int MapAttrs_cameraZoom = 7;

        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 8;

        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 9;

        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 10;

        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 11;

        public static final int MapAttrs_liteMode = 12;

        public static final int MapAttrs_mapType = 13;

        public static final int MapAttrs_uiCompass = 14;

        public static final int MapAttrs_uiMapToolbar = 15;

        public static final int MapAttrs_uiRotateGestures = 16;

        public static final int MapAttrs_uiScrollGestures = 17;

        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 18;

        public static final int MapAttrs_uiTiltGestures = 19;

        public static final int MapAttrs_uiZoomControls = 20;

        public static final int MapAttrs_uiZoomGestures = 21;

        public static final int MapAttrs_useViewLifecycle = 22;

        public static final int MapAttrs_zOrderOnTop = 23;
    }
}
