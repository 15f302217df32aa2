/*
 * Shows a list of Result records as RecyclerView cards, one per list entry, each with the course
 * code and either the grade or, when the grade is empty, the res value plus a help icon. The
 * constructor builds a single legends dialog that every row's help icon shows on click. Fonts come
 * from one TypefaceUtility made per adapter, so the asset files are loaded once rather than once
 * per row.
 */
package com.branebex.other;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.branebex.R;
import com.branebex.data_model.Result;
import com.branebex.utility.TypefaceUtility;

import java.util.List;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultsViewHolder> {

    List<Result> resultsList;
    Context context;
    TypefaceUtility typefaceUtility;

    Dialog legendsDialog;

    public ResultsAdapter(List<Result> resultList, Context context) {

        this.resultsList = resultList;
        this.context = context;
        typefaceUtility = new TypefaceUtility(context);

        // The dialog is built and styled once here. Every help icon opens this same instance
        // instead of creating its own.
        legendsDialog = new Dialog(context);
        legendsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        legendsDialog.setContentView(R.layout.legends_dialog);
        // Clears the window's default background, so only the content of the legends_dialog layout
        // is visible.
        legendsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        legendsDialog.setCancelable(true);

        TextView textView_dialogText = legendsDialog.findViewById(R.id.textView_dialogText);
        textView_dialogText.setTypeface(typefaceUtility.getTypefaceRegular());

    }

    @Override
    public ResultsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the card itself; attaching it here
        // as well would add it twice.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.result_card, parent, false);

        return  new ResultsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultsViewHolder holder, int position) {

        Result result = resultsList.get(position);
        holder.textView_cc.setText(result.getCourse_code());

        holder.textView_cc.setTypeface(typefaceUtility.getTypefaceLight());
        holder.textView_grade.setTypeface(typefaceUtility.getTypefaceLight());

        // The grade must be non-null. For example, a grade of "A" shows "A" and hides the icon,
        // while "" shows the res text and reveals the icon.
        if (!result.getGrade().equals("")) {
            holder.textView_grade.setText(result.getGrade());
            // Visibility is set in both branches because holders are recycled. A card that last
            // showed the icon would otherwise keep it.
            holder.imageView_help.setVisibility(View.GONE);
        } else {
            holder.textView_grade.setText(result.getRes());
            holder.imageView_help.setVisibility(View.VISIBLE);
            holder.imageView_help.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    legendsDialog.show();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return resultsList.size();
    }

    /**
     * Looks up the card's views once, when the card is inflated, so binding does not search the
     * view tree each time.
     */
    public class ResultsViewHolder extends RecyclerView.ViewHolder {

        public TextView textView_cc, textView_grade;
        public ImageView imageView_help;

        public ResultsViewHolder(View itemView) {
            super(itemView);
            textView_cc = itemView.findViewById(R.id.textView_cc);
            textView_grade = itemView.findViewById(R.id.textView_grade);
            imageView_help = itemView.findViewById(R.id.imageView_help);
        }
    }
}
