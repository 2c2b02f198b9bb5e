/*
 * Shows one record passed as JSON in "Data_extra", where the fields sit under data.thongTinHoSo
 * rather than at the top level. The views are looked up first, then filled in order inside one try
 * block, including two extra rows, noiTra and lePhi. Changing the rating bar opens a modal dialog
 * through showAlert that reports the chosen score.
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

public class ChitietHCCCanThoActivity extends AppCompatActivity {
    ImageView imgDaidien;
    TextView greetingText;
    TextView soBienNhan, chuHoSo, noiDung, ngayHenTra, tinhTrang, tenLinhVuc, tenThuTuc, coQuan, ngayTiepNhan, donViNhan, maHoSo, noiTra, lePhi;
    JSONObject jo;
    RatingBar mRatingBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chitiet_hcc_cantho);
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
        noiTra = findViewById(R.id.Noi_tra);
        lePhi = findViewById(R.id.Le_phi);
        mRatingBar = findViewById(R.id.rating);
        // Runs for any rating change, user-made or not, and shows the value read back from the
        // bar.
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating,
                                        boolean fromUser) {
                showAlert("Bạn chọn "+String.valueOf(ratingBar.getRating())+" điểm");
            }
        });
        try {
            jo = new JSONObject(getIntent().getStringExtra("Data_extra"));
            // Both nested objects must exist. If either is missing, getJSONObject throws and none
            // of the views below are filled.
            JSONObject hoso = jo.getJSONObject("data").getJSONObject("thongTinHoSo");
            Glide.with(this).load("http://image.baodauthau.vn/w1024/Uploaded/2019/ovhpuht/2017_12_14/sang/06_vvfw.jpg").into(imgDaidien);
            soBienNhan.setText(Html.fromHtml("<strong><font color='#4476b7'>Số biên nhận: </font></strong>"+hoso.getString("maSoHoSo")));
            coQuan.setText(Html.fromHtml("<strong><font color='#4476b7'>Tên cơ quan: </font></strong>"+hoso.getString("tenCoQuanQuanLy")));
            // nguoiNop is optional. When present it fills the owner row and the greeting;
            // otherwise the row is hidden and the greeting keeps the layout's text.
            if(hoso.has("nguoiNop")){
                chuHoSo.setText(Html.fromHtml("<strong><font color='#4476b7'>Người nộp: </font></strong>"+hoso.getString("nguoiNop")));
                greetingText.setText("Xin chào "+hoso.getString("nguoiNop"));
            }else{
                chuHoSo.setVisibility(View.GONE);
            }
            noiDung.setText(Html.fromHtml("<strong><font color='#4476b7'>Tên hồ sơ: </font></strong>"+hoso.getString("tenHoSo")));
            ngayHenTra.setText(Html.fromHtml("<strong><font color='#4476b7'>Ngày hẹn trả: </font></strong>"+hoso.getString("ngayHenTra")));
            // trangThai is read with get instead of getString and shown exactly as received, with
            // no mapping to a label, so a number appears as its digits.
            tinhTrang.setText(Html.fromHtml("<strong><font color='#4476b7'>Tình trạng: </font></strong>"+hoso.get("trangThai")));
            tenThuTuc.setText(Html.fromHtml("<strong><font color='#4476b7'>Tên thủ tục: </font></strong>"+hoso.getString("tenThuTuc")));
            // tenCoQuanQuanLy feeds both coQuan and donViNhan, so the two rows match.
            String html ="<strong><font color='#4476b7'>Đơn vị nhận: </font></strong>"+hoso.getString("tenCoQuanQuanLy");
            donViNhan.setText(Html.fromHtml(html));
            // maHoSo reuses maSoHoSo, the same key shown as soBienNhan.
            maHoSo.setText(Html.fromHtml("<strong><font color='#4476b7'>Mã hồ sơ: </font></strong>"+hoso.getString("maSoHoSo")));
            // ngayNhan is optional; without it the row is removed with GONE.
            if(hoso.has("ngayNhan")){
                ngayTiepNhan.setText(Html.fromHtml("<strong><font color='#4476b7'>Ngày tiếp nhận: </font></strong>"+hoso.getString("ngayNhan")));
            }else{
                ngayTiepNhan.setVisibility(View.GONE);
            }
            // noiTraKetQua and lePhi are required. Because they are set last, a missing key here
            // leaves every earlier row already filled.
            noiTra.setText(Html.fromHtml("<strong><font color='#4476b7'>Nơi trả: </font></strong>"+hoso.getString("noiTraKetQua")));
            lePhi.setText(Html.fromHtml("<strong><font color='#4476b7'>Lệ phí: </font></strong>"+hoso.getString("lePhi")));

        } catch (JSONException e) {
            // Parse errors are only logged, and the activity stays on screen.
            e.printStackTrace();
        }
    }
    /**
     * The dialog is not cancelable, so only the OK button dismisses it.
     */
    private void showAlert(String alert){
        AlertDialog.Builder builder = new AlertDialog.Builder(ChitietHCCCanThoActivity.this);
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
