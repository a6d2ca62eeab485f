/*
 * Plain mutable holder for one ride snapshot. It has a getter and setter per value, with no logic,
 * checks or unit conversion of its own.
 */
package com.valmetec.yourbike.event;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Ride snapshot posted on EventBus by BikingService/SportService on every location fix.
 */
public class Track {

    private String label;
    /**
     * type has a setter but no getter in this class.
     */
    private String type;
    private float avgSpeed;
    private float speed;
    private float distance;
    /**
     * Whole seconds stored as a long; this class fixes no units for the float and double fields.
     */
    private long elapsedSeconds;
    private double altitude;
    /**
     * The list is stored and returned by reference. Changes the sender makes after posting are
     * therefore seen by every reader.
     */
    private List<LatLng> points;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(float avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getElapsedSeconds() {
        return elapsedSeconds;
    }

    public void setElapsedSeconds(long elapsedSeconds) {
        this.elapsedSeconds = elapsedSeconds;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void setPoints(List<LatLng> points) {
        this.points = points;
    }
}
