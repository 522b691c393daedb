/*
 * Holds one sub-order as plain strings: ids, store, amounts, state, customer data and the time of
 * each stage. It also carries three optional linked objects: the item details list, a coupon and
 * an assessment. The 25-argument constructor fills only the string fields, so the linked objects
 * stay null until their setters are called. The class is Serializable, so Java serialization of a
 * non-null Detail, Coupon or Assess also needs those types to be Serializable, or it throws
 * NotSerializableException.
 */
package com.zaldelio.jujuxia.entity;

import com.zaldelio.jujuxia.home.Assess;

import java.io.Serializable;
import java.util.List;

/**
 * 子订单实体bean
 */
public class Order implements Serializable{
    /**
     * All fields are Strings, including amounts and times. Nothing is parsed or checked here, so
     * callers must convert values and handle null or malformed text themselves.
     */
    private String child_id;
    private String child_no;
    private String order_id;
    /**
     * The inline sample shows a flag value of "0". It is stored as a string, so compare it with
     * equals("0") and not as a number.
     */
    private String is_store;//:0,
    private String nstoreid;
    private String nstore;
    private String nphone;
    private String nrate;
    /**
     * The sample amounts 40 and 0.8 arrive as text; parse them before any arithmetic. BigDecimal
     * avoids the rounding errors a double would add to a value such as 0.8.
     */
    private String cmoney;//:40,
    private String jsmoney;//:0.8,
    private String rmoney;
    private String picking_price;
    /**
     * The state is free text (the sample is a Chinese "cancelled" label), not a code. Any check
     * against it must match the exact string.
     */
    private String cstate;//:已取消,
    private String user_name;
    private String user_phone;
    private String address;
    private String picking_type;
    /**
     * Judging by the samples, times look like "yyyy-MM-dd HH:mm:ss". Stages the order never
     * reached are expected to stay null or empty.
     */
    private String order_time;//:2016-03-14 14:35:40,
    private String pay_time;
    private String cancel_time;//:2016-03-14 14:35:58,
    private String refuse_time;
    private String ps_time;
    private String sd_time;
    private String qr_time;
    /**
     * The sample pairs a cancellation reason with a cancel_time, so this field matters mainly for
     * cancelled orders.
     */
    private String creason;//:取消原因，订单金额超出限额范围

    /**
     * None of these three is set by the long constructor; each needs its own setter, and each is
     * null until that setter runs.
     */
    private List<Detail> details;
    private Coupon coupon;
    private Assess mAssess;

    public Order() {
    }

    /**
     * The arguments are positional and all Strings, matching field order. Swapping two of them
     * still compiles and silently stores values in the wrong fields.
     */
    public Order(String child_id, String child_no, String order_id, String is_store, String nstoreid, String nstore, String nphone, String nrate, String cmoney, String jsmoney, String rmoney, String picking_price, String cstate, String user_name, String user_phone, String address, String picking_type, String order_time, String pay_time, String cancel_time, String refuse_time, String ps_time, String sd_time, String qr_time, String creason) {
        this.child_id = child_id;
        this.child_no = child_no;
        this.order_id = order_id;
        this.is_store = is_store;
        this.nstoreid = nstoreid;
        this.nstore = nstore;
        this.nphone = nphone;
        this.nrate = nrate;
        this.cmoney = cmoney;
        this.jsmoney = jsmoney;
        this.rmoney = rmoney;
        this.picking_price = picking_price;
        this.cstate = cstate;
        this.user_name = user_name;
        this.user_phone = user_phone;
        this.address = address;
        this.picking_type = picking_type;
        this.order_time = order_time;
        this.pay_time = pay_time;
        this.cancel_time = cancel_time;
        this.refuse_time = refuse_time;
        this.ps_time = ps_time;
        this.sd_time = sd_time;
        this.qr_time = qr_time;
        this.creason = creason;
    }

    public String getChild_id() {
        return child_id;
    }

    public void setChild_id(String child_id) {
        this.child_id = child_id;
    }

    public String getChild_no() {
        return child_no;
    }

    public void setChild_no(String child_no) {
        this.child_no = child_no;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIs_store() {
        return is_store;
    }

    public void setIs_store(String is_store) {
        this.is_store = is_store;
    }

    public String getNstoreid() {
        return nstoreid;
    }

    public void setNstoreid(String nstoreid) {
        this.nstoreid = nstoreid;
    }

    public String getNstore() {
        return nstore;
    }

    public void setNstore(String nstore) {
        this.nstore = nstore;
    }

    public String getNphone() {
        return nphone;
    }

    public void setNphone(String nphone) {
        this.nphone = nphone;
    }

    public String getNrate() {
        return nrate;
    }

    public void setNrate(String nrate) {
        this.nrate = nrate;
    }

    public String getCmoney() {
        return cmoney;
    }

    public void setCmoney(String cmoney) {
        this.cmoney = cmoney;
    }

    public String getJsmoney() {
        return jsmoney;
    }

    public void setJsmoney(String jsmoney) {
        this.jsmoney = jsmoney;
    }

    public String getRmoney() {
        return rmoney;
    }

    public void setRmoney(String rmoney) {
        this.rmoney = rmoney;
    }

    public String getPicking_price() {
        return picking_price;
    }

    public void setPicking_price(String picking_price) {
        this.picking_price = picking_price;
    }

    public String getCstate() {
        return cstate;
    }

    public void setCstate(String cstate) {
        this.cstate = cstate;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPicking_type() {
        return picking_type;
    }

    public void setPicking_type(String picking_type) {
        this.picking_type = picking_type;
    }

    public String getOrder_time() {
        return order_time;
    }

    public void setOrder_time(String order_time) {
        this.order_time = order_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getCancel_time() {
        return cancel_time;
    }

    public void setCancel_time(String cancel_time) {
        this.cancel_time = cancel_time;
    }

    public String getRefuse_time() {
        return refuse_time;
    }

    public void setRefuse_time(String refuse_time) {
        this.refuse_time = refuse_time;
    }

    public String getPs_time() {
        return ps_time;
    }

    public void setPs_time(String ps_time) {
        this.ps_time = ps_time;
    }

    public String getSd_time() {
        return sd_time;
    }

    public void setSd_time(String sd_time) {
        this.sd_time = sd_time;
    }

    public String getQr_time() {
        return qr_time;
    }

    public void setQr_time(String qr_time) {
        this.qr_time = qr_time;
    }

    public String getCreason() {
        return creason;
    }

    public void setCreason(String creason) {
        this.creason = creason;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this order. It is
     * null if setDetails was never called.
     */
    public List<Detail> getDetails() {
        return details;
    }

    public void setDetails(List<Detail> details) {
        this.details = details;
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    /**
     * The accessor names keep the field's "m" prefix (getmAssess), so anything that maps
     * properties by getter name will see it under that form.
     */
    public Assess getmAssess() {
        return mAssess;
    }

    public void setmAssess(Assess mAssess) {
        this.mAssess = mAssess;
    }
}
