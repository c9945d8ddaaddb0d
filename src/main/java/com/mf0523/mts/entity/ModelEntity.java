package com.mf0523.mts.entity;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * A saved route template. It is stored as Gson text in RouteModel.content and passed back to the
 * release screen as a Serializable extra; money is the price in yuan.
 */
public class ModelEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String startPoint;
    private String endPoint;
    private int money;
    private int seats;
    private String modelName;
    private List<String> points;

    public ModelEntity() {
    }

    public String getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(String startPoint) {
        this.startPoint = startPoint;
    }

    public String getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(String endPoint) {
        this.endPoint = endPoint;
    }

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getSeats() {
        return seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public String getModelName() {
        return modelName;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public List<String> getPoints() {
        return points;
    }

    public void setPoints(List<String> points) {
        this.points = points;
    }

    /**
     * The template as Gson JSON, readable again with Gson.fromJson(text, ModelEntity.class).
     */
    public String toJSONString() {
        return new Gson().toJson(this);
    }
}
