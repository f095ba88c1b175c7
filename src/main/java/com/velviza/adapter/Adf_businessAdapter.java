/*
 * Binds Adf_businessModel entries into rows with a title and a 100 by 100 thumbnail. Tapping a row
 * opens the PDF activity, passes the entry's pdf value as the pdfurl extra, and also toasts that
 * value.
 */
package com.velviza.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velviza.PDF;
import com.velviza.R;
import com.velviza.model.Adf_businessModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adf_businessAdapter extends RecyclerView.Adapter<Adf_businessAdapter.ViewHolder> {
    Context context;
    private List<Adf_businessModel> model;

    public Adf_businessAdapter(Context context, List<Adf_businessModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public Adf_businessAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_business_plan, parent, false);
        return new Adf_businessAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Held final so the listener set on this bind reads this entry; rebinding a recycled
        // holder replaces the listener.
        final Adf_businessModel adfModel = model.get(position);

        holder.ll_viewpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PDF.class);
                // Needed because context need not be an Activity, and a non-Activity context
                // cannot start the PDF screen without this flag.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pdfurl", adfModel.getPdf());
                context.startActivity(intent);
                // Concatenating with an empty string turns a null pdf value into the text null
                // rather than throwing.
                Toast.makeText(context, "" + adfModel.getPdf(), Toast.LENGTH_SHORT).show();
            }
        });

        holder.txt_pdf_title.setText(model.get(position).getPdf_title());
        // The image value goes to Picasso as is, and the result is scaled to 100 by 100 pixels
        // before it is placed in img_pdf.
        Picasso.with(context).load(model.get(position).getImage())
                .resize(100, 100).into(holder.img_pdf);
    }

    @Override
    public int getItemCount() {
        return model.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout ll_viewpdf;
        private TextView txt_pdf_title;
        private TextView txt_pdf_time;
        ImageView img_pdf;

        public ViewHolder(View itemView) {
            super(itemView);
            txt_pdf_title = itemView.findViewById(R.id.txt_pdf_title);
            ll_viewpdf = itemView.findViewById(R.id.ll_viewpdf);
            txt_pdf_time = itemView.findViewById(R.id.txt_pdf_time);
            img_pdf = itemView.findViewById(R.id.img_pdf);

        }
    }

}
