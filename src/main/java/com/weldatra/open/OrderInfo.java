/*
 * Plain mutable order bean that the game fills and MCApi.pay hands unchanged to PayModel.startPay;
 * nothing here checks or converts a field.
 */
package com.weldatra.open;

/**
 * What the game sells in one pay call.
 */
public class OrderInfo {
    /**
     * The product being bought; like every field here, it stays null until set.
     */
    private String productId;
    private String productName;
    /**
     * Held as text; nothing here parses or validates it.
     */
    private String amount;
    private String serverName;
    private String roleName;
    /**
     * False unless the game calls setSandbox(true).
     */
    private boolean sandbox;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public boolean isSandbox() {
        return sandbox;
    }

    public void setSandbox(boolean sandbox) {
        this.sandbox = sandbox;
    }
}
