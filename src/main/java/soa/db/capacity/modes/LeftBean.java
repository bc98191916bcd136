package soa.db.capacity.modes;

/**
 * One department of the organisation tree (built by the app).
 */
public class LeftBean {

    private int id;
    private String name;
    private boolean hasChildren;

    public LeftBean(int id, String name, boolean hasChildren) {
        this.id = id;
        this.name = name;
        this.hasChildren = hasChildren;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }
}
