package com.google.android.gms.maps;

/**
 * Wrapper class for application specific resources used in the Google Maps Android API SDK.
 */
public final class R {
    private R() {
    }

    /**
     * Attribute IDs used in the Google Maps Android API SDK.
     */
    public static final class attr {
        private attr() {
        }

        public static final int ambientEnabled = 2130968626;
        public static final int backgroundColor = 2130968646;
        public static final int cameraBearing = 2130968717;
        public static final int cameraMaxZoomPreference = 2130968718;
        public static final int cameraMinZoomPreference = 2130968719;
        public static final int cameraTargetLat = 2130968720;
        public static final int cameraTargetLng = 2130968721;
        public static final int cameraTilt = 2130968722;
        public static final int cameraZoom = 2130968723;
        public static final int latLngBoundsNorthEastLatitude = 2130969148;
        public static final int latLngBoundsNorthEastLongitude = 2130969149;
        public static final int latLngBoundsSouthWestLatitude = 2130969150;
        public static final int latLngBoundsSouthWestLongitude = 2130969151;
        public static final int liteMode = 2130969246;
        public static final int mapId = 2130969251;
        public static final int mapType = 2130969252;
        public static final int uiCompass = 2130969691;
        public static final int uiMapToolbar = 2130969692;
        public static final int uiRotateGestures = 2130969693;
        public static final int uiScrollGestures = 2130969694;
        public static final int uiScrollGesturesDuringRotateOrZoom = 2130969695;
        public static final int uiTiltGestures = 2130969696;
        public static final int uiZoomControls = 2130969697;
        public static final int uiZoomGestures = 2130969698;
        public static final int useViewLifecycle = 2130969702;
        public static final int zOrderOnTop = 2130969734;
    }

    /**
     * ID used in the Google Maps Android API SDK.
     */
    public static final class id {
        private id() {
        }

        public static final int hybrid = 2131296541;
        public static final int none = 2131296660;
        public static final int normal = 2131296661;
        public static final int satellite = 2131296713;
        public static final int terrain = 2131296800;
    }

    /**
     * Styleable used in the Google Maps Android API SDK.
     */
    public static final class styleable {

        private styleable() {
        }

        public static final int[] MapAttrs = {
                R.attr.ambientEnabled,
                R.attr.backgroundColor,
                R.attr.cameraBearing,
                R.attr.cameraMaxZoomPreference,
                R.attr.cameraMinZoomPreference,
                R.attr.cameraTargetLat,
                R.attr.cameraTargetLng,
                R.attr.cameraTilt,
                R.attr.cameraZoom,
                R.attr.latLngBoundsNorthEastLatitude,
                R.attr.latLngBoundsNorthEastLongitude,
                R.attr.latLngBoundsSouthWestLatitude,
                R.attr.latLngBoundsSouthWestLongitude,
                R.attr.liteMode,
                R.attr.mapId,
                R.attr.mapType,
                R.attr.uiCompass,
                R.attr.uiMapToolbar,
                R.attr.uiRotateGestures,
                R.attr.uiScrollGestures,
                R.attr.uiScrollGesturesDuringRotateOrZoom,
                R.attr.uiTiltGestures,
                R.attr.uiZoomControls,
                R.attr.uiZoomGestures,
                R.attr.useViewLifecycle,
                R.attr.zOrderOnTop,
        };

        public static final int MapAttrs_ambientEnabled = 0;
        public static final int MapAttrs_backgroundColor = 1;
        public static final int MapAttrs_cameraBearing = 2;
        public static final int MapAttrs_cameraMaxZoomPreference = 3;
        public static final int MapAttrs_cameraMinZoomPreference = 4;
        public static final int MapAttrs_cameraTargetLat = 5;
        public static final int MapAttrs_cameraTargetLng = 6;
        public static final int MapAttrs_cameraTilt = 7;
        public static final int MapAttrs_cameraZoom = 8;
        public static final int MapAttrs_latLngBoundsNorthEastLatitude = 9;
        public static final int MapAttrs_latLngBoundsNorthEastLongitude = 10;
        public static final int MapAttrs_latLngBoundsSouthWestLatitude = 11;
        public static final int MapAttrs_latLngBoundsSouthWestLongitude = 12;
        public static final int MapAttrs_liteMode = 13;
        public static final int MapAttrs_mapId = 14;
        public static final int MapAttrs_mapType = 15;
        public static final int MapAttrs_uiCompass = 16;
        public static final int MapAttrs_uiMapToolbar = 17;
        public static final int MapAttrs_uiRotateGestures = 18;
        public static final int MapAttrs_uiScrollGestures = 19;
        public static final int MapAttrs_uiScrollGesturesDuringRotateOrZoom = 20;
        public static final int MapAttrs_uiTiltGestures = 21;
        public static final int MapAttrs_uiZoomControls = 22;
        public static final int MapAttrs_uiZoomGestures = 23;
        public static final int MapAttrs_useViewLifecycle = 24;
        public static final int MapAttrs_zOrderOnTop = 25;
    }
}
