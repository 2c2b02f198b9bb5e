/*
 * Shows one record passed as a JSON string in the intent extra "Data_extra". Each field goes into
 * its own TextView, behind a bold, coloured label built as HTML. onCreate first looks up every
 * view, so the rating listener and the setters below can use them. It then parses the JSON and
 * fills the views in a fixed order inside one try block. A rating change opens a modal dialog
 * through showAlert.
 */
package com.garbevik.hanhdv.ezcitizenapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garbevik.hanhdv.ezcitizenapp.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ChitietHCCActivity extends AppCompatActivity {
    ImageView imgDaidien;
    TextView greetingText;
    TextView soBienNhan, chuHoSo, noiDung, ngayHenTra, tinhTrang, tenLinhVuc, tenThuTuc, coQuan, ngayTiepNhan, donViNhan, maHoSo;
    JSONObject jo;
    RatingBar mRatingBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chitiet_hcc);
        setTitle("Chi tiết tra cứu");
        //Initialize view
        imgDaidien = findViewById(R.id.img_dai_dien);
        greetingText = findViewById(R.id.greeting);
        soBienNhan = findViewById(R.id.So_bien_nhan);
        chuHoSo = findViewById(R.id.Chu_ho_so);
        noiDung = findViewById(R.id.Noi_dung);
        ngayHenTra = findViewById(R.id.Ngay_hen_tra);
        tinhTrang = findViewById(R.id.Tinh_trang);
        tenLinhVuc = findViewById(R.id.Ten_linh_vuc);
        tenThuTuc = findViewById(R.id.Ten_thu_tuc);
        coQuan = findViewById(R.id.Co_quan);
        donViNhan = findViewById(R.id.Don_vi_nhan);
        ngayTiepNhan = findViewById(R.id.Ngay_tiep_nhan);
        maHoSo = findViewById(R.id.Ma_ho_so);
        mRatingBar = findViewById(R.id.rating);
        // Fires on every rating change, whether or not the user made it, because fromUser is never
        // checked; the message reads the value back from the bar, so a bar set to 3.5 reports 3.5.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                showAlert("Bạn chọn "+String.valueOf(ratingBar.getRating())+" điểm");
            }
        });
        try {
            // If any getString below finds its key missing, it throws JSONException and control
            // jumps to the catch. Views filled before the failure keep their text, and all later
            // views keep their layout defaults.
            jo = new JSONObject(getIntent().getStringExtra("Data_extra"));
            // The header image comes from a fixed remote URL through Glide and does not depend on
            // the record.
            Glide.with(this).load("http://image.baodauthau.vn/w1024/Uploaded/2019/ovhpuht/2017_12_14/sang/06_vvfw.jpg").into(imgDaidien);
            soBienNhan.setText(Html.fromHtml("<strong><font color='#4476b7'>Số biên nhận: </font></strong>"+jo.getString("so_bien_nhan")));
            coQuan.setText(Html.fromHtml("<strong><font color='#4476b7'>Tên cơ quan: </font></strong>"+jo.getString("ten_co_quan")));
            // chu_ho_so is optional. When present it fills both the owner row and the greeting;
            // when absent the owner row is hidden and the greeting keeps the layout's text.
            if(jo.has("chu_ho_so")){
                chuHoSo.setText(Html.fromHtml("<strong><font color='#4476b7'>Chủ hồ sơ: </font></strong>"+jo.getString("chu_ho_so")));
                greetingText.setText("Xin chào "+jo.getString("chu_ho_so"));
            }else{
                chuHoSo.setVisibility(View.GONE);
            }
            noiDung.setText(Html.fromHtml("<strong><font color='#4476b7'>Nội dung: </font></strong>"+jo.getString("noi_dung")));
            ngayHenTra.setText(Html.fromHtml("<strong><font color='#4476b7'>Ngày hẹn trả: </font></strong>"+jo.getString("ngay_hen_tra")));
            String sTinhTrang;
            // Maps the status code to a display label. Only the four listed codes have their own
            // label: "INPROCESS" takes the second branch, and any other value falls through to the
            // final label.
            if(jo.getString("trang_thai_ho_so").equals("CREATED")){
                sTinhTrang = "Mới tạo";
            }else if(jo.getString("trang_thai_ho_so").equals("INPROCESS")){
                sTinhTrang = "Đang xử lý";
            }else if(jo.getString("trang_thai_ho_so").equals("COMPLETED")){
                sTinhTrang = "Đã có kết quả";
            }else if(jo.getString("trang_thai_ho_so").equals("PUBLISHED")){
                sTinhTrang = "Đã trả";
            }else{
                sTinhTrang = "Đã hủy";
            }
            tinhTrang.setText(Html.fromHtml("<strong><font color='#4476b7'>Tình trạng: </font></strong>"+sTinhTrang));
            tenLinhVuc.setText(Html.fromHtml("<strong><font color='#4476b7'>Tên lĩnh vực: </font></strong>"+jo.getString("ten_linh_vuc")));
            tenThuTuc.setText(Html.fromHtml("<strong><font color='#4476b7'>Tên thủ tục: </font></strong>"+jo.getString("ten_thu_tuc")));
            // Reads ten_co_quan, the same key as coQuan, so both rows show the same name.
            String html ="<strong><font color='#4476b7'>Đơn vị nhận: </font></strong>"+jo.getString("ten_co_quan");
            donViNhan.setText(Html.fromHtml(html));
            // Filled from so_bien_nhan, the same key used by soBienNhan.
            maHoSo.setText(Html.fromHtml("<strong><font color='#4476b7'>Mã hồ sơ: </font></strong>"+jo.getString("so_bien_nhan")));
            // ngay_tiep_nhan is optional; without it the row is removed with GONE rather than left
            // blank.
            if(jo.has("ngay_tiep_nhan")){
                ngayTiepNhan.setText(Html.fromHtml("<strong><font color='#4476b7'>Ngày tiếp nhận: </font></strong>"+jo.getString("ngay_tiep_nhan")));
            }else{
                ngayTiepNhan.setVisibility(View.GONE);
            }

        } catch (JSONException e) {
            // Parse failures are only logged, and the screen stays open with whatever was filled.
            e.printStackTrace();
        }
    }
    /**
     * The dialog is not cancelable, so only the OK button closes it; its empty handler relies on
     * the button's default dismissal.
     */
    private void showAlert(String alert){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChitietHCCActivity.this);
        builder.setMessage(alert)
                .setTitle("Hệ thống ezLife")
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        builder.create().show();
    }
}
