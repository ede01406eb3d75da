/*
 * Holds customer-service name, phone, email and QQ as strings; it has setters only, so nothing
 * here reads the values back.
 */
package com.weldatra.paysdk.entity;

public class ServiceInfo {
    private String serviceName;
    private String serviceTel;
    private String serviceEmail;
    private String serviceQq;

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public void setServiceEmail(String serviceEmail) {
        this.serviceEmail = serviceEmail;
    }

    public void setServiceQq(String serviceQq) {
        this.serviceQq = serviceQq;
    }
}
