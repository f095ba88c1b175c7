/*
 * Binds a list of AdfModel entries into rows that show a thumbnail and a title; tapping a row
 * opens the PDF activity with that entry's pdf value in the pdfurl extra. Picasso scales each
 * thumbnail to 100 by 100 pixels, and the row count is the list size, so the list must not be
 * null.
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

import com.velviza.PDF;
import com.velviza.R;
import com.velviza.model.AdfModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdfAdapter extends RecyclerView.Adapter<AdfAdapter.ViewHolder> {
    Context context;
    private List<AdfModel> model;

    public AdfAdapter(Context context, List<AdfModel> model) {
        this.context = context;
        this.model = model;
    }

    @Override
    public AdfAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_adf_cool2, parent, false);
        return new AdfAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final for the click listener below; each bind replaces the listener, so a
        // recycled row opens its current entry.
        final AdfModel adfModel = model.get(position);
        Picasso.with(context).load(model.get(position).getImage())
                .resize(100, 100).into(holder.img_pdf);

        holder.ll_viewpdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PDF.class);
                // The context need not be an Activity, and starting an activity from a
                // non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("pdfurl", adfModel.getPdf());
                context.startActivity(intent);
            }
        });

        holder.txt_pdf_title.setText(model.get(position).getPdf_title());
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
            img_pdf = itemView.findViewById(R.id.img_pdf);
            txt_pdf_time = itemView.findViewById(R.id.txt_pdf_time);

        }
    }

}
