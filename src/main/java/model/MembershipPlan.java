/*
 * Plain data holder for one plan of the plan list, with every value kept as the server's string.
 */
package model;

/**
 * A membership plan. A status of "0" means the user may buy it.
 */
public class MembershipPlan {
    public String id, name, description, price, status;

    public MembershipPlan(String id, String name, String description, String price, String status) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.price = price;
        this.status = status;
    }
}
