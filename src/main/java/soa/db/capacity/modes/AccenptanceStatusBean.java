/*
 * A Serializable holder for one acceptance stage that the app fills through the constructor and
 * setters. Name and channel are fixed at construction, while status, ids and type may change
 * afterwards.
 */
package soa.db.capacity.modes;

import java.io.Serializable;

/**
 * One acceptance stage row, built by the app (not parsed): title, check kind, status text and the ids
 * sent to acceptance/acceptanceorderleft. Travels in the "list" extra.
 */
public class AccenptanceStatusBean implements Serializable {

    private String name;
    private String channel;
    private String status;
    /**
     * The five-argument constructor leaves this null, so it stays null until setOrderId is called.
     */
    private Integer orderId;
    private Integer projId;
    private Integer type;

    public AccenptanceStatusBean() {
    }

    /**
     * Takes type before projId, the reverse of the field order; both are Integer, so swapped
     * arguments still compile.
     */
    public AccenptanceStatusBean(String name, String channel, String status, Integer type, Integer projId) {
        this.name = name;
        this.channel = channel;
        this.status = status;
        this.type = type;
        this.projId = projId;
    }

    public String getName() {
        return name;
    }

    public String getChannel() {
        return channel;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getProjId() {
        return projId;
    }

    public void setProjId(Integer projId) {
        this.projId = projId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
