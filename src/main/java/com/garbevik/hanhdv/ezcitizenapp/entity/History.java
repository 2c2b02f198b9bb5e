/*
 * Plain holder of five String values, read and written through getter and setter pairs with no
 * checks. An instance either comes fully filled from the five-argument constructor or starts empty
 * and is filled field by field through the setters.
 */
package com.garbevik.hanhdv.ezcitizenapp.entity;

public class History {
    private String ma_ho_so;
    private String ten_thu_tuc;
    private String trang_thai;
    private String ngay_h;
    private String ten_tinh_thanh;

    /**
     * Arguments are taken in field order; since all five are Strings, a swapped pair compiles
     * without warning and silently stores values in the wrong fields.
     */
    public History(String ma_ho_so, String ten_thu_tuc, String trang_thai, String ngay_h, String ten_tinh_thanh) {
        this.ma_ho_so = ma_ho_so;
        this.ten_thu_tuc = ten_thu_tuc;
        this.trang_thai = trang_thai;
        this.ngay_h = ngay_h;
        this.ten_tinh_thanh = ten_tinh_thanh;
    }

    /**
     * Leaves all five fields null until their setters are called.
     */
    public History() {
    }

    public String getMa_ho_so() {
        return ma_ho_so;
    }

    public void setMa_ho_so(String ma_ho_so) {
        this.ma_ho_so = ma_ho_so;
    }

    public String getTen_thu_tuc() {
        return ten_thu_tuc;
    }

    public void setTen_thu_tuc(String ten_thu_tuc) {
        this.ten_thu_tuc = ten_thu_tuc;
    }

    public String getTrang_thai() {
        return trang_thai;
    }

    public void setTrang_thai(String trang_thai) {
        this.trang_thai = trang_thai;
    }

    public String getNgay_h() {
        return ngay_h;
    }

    public void setNgay_h(String ngay_h) {
        this.ngay_h = ngay_h;
    }

    public String getTen_tinh_thanh() {
        return ten_tinh_thanh;
    }

    public void setTen_tinh_thanh(String ten_tinh_thanh) {
        this.ten_tinh_thanh = ten_tinh_thanh;
    }

}
