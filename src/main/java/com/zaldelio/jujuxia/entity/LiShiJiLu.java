/*
 * Serializable holder for two date strings, stored exactly as given with no parsing or checks.
 */
package com.zaldelio.jujuxia.entity;

import java.io.Serializable;

public class LiShiJiLu implements Serializable {
    private String ssd_date;
    private String ssh_date;

    public LiShiJiLu(String ssd_date, String ssh_date) {
        this.ssd_date = ssd_date;
        this.ssh_date = ssh_date;
    }

    /**
     * Leaves both dates null until the setters fill them.
     */
    public LiShiJiLu() {
    }

    public String getSsd_date() {
        return ssd_date;
    }

    public void setSsd_date(String ssd_date) {
        this.ssd_date = ssd_date;
    }

    public String getSsh_date() {
        return ssh_date;
    }

    public void setSsh_date(String ssh_date) {
        this.ssh_date = ssh_date;
    }
}
