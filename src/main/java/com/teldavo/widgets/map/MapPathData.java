package com.teldavo.widgets.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Directions API response, as read by Gson in MapDrawLine: routes, their legs and steps, and each step's
 * encoded polyline.
 */
public class MapPathData {
    private List<Route> routes = new ArrayList<>();

    public List<Route> getRoutes() {
        return routes;
    }

    public static class Route {
        private List<Leg> legs = new ArrayList<>();

        public List<Leg> getLegs() {
            return legs;
        }
    }

    public static class Leg {
        private List<Step> steps = new ArrayList<>();

        public List<Step> getSteps() {
            return steps;
        }
    }

    public static class Step {
        private Polyline polyline;

        public Polyline getPolyline() {
            return polyline;
        }
    }

    public static class Polyline {
        private String points;

        public String getPoints() {
            return points;
        }
    }
}
