/*
 * Lists questions and answers from QuestionsReponse.Data in item_question rows, with the question
 * in the Question view and the answer in the Answer view.
 */
package com.renvivex.lahm.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renvivex.lahm.R;
import com.renvivex.lahm.model.QuestionsReponse;

import java.util.List;

public class ShowQuestionsAdapter extends RecyclerView.Adapter<ShowQuestionsAdapter.MyViewHolder> {

    private Context context;
    /**
     * The caller's list is kept by reference, not copied.
     */
    private List<QuestionsReponse.Data> Questions;

    public ShowQuestionsAdapter(Context context, List<QuestionsReponse.Data> questions) {
        this.context = context;
        Questions = questions;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Appending "" turns the value into text, so a null question or answer shows as "null".
        holder.Question.setText(Questions.get(position).getQuestion() +"" );
        holder.Answer.setText(Questions.get(position).getAnswer()+"");
    }

    @Override
    public int getItemCount() {
        return Questions.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView Question,Answer;
        public MyViewHolder(View itemView) {
            super(itemView);
            Question = itemView.findViewById(R.id.Question);
            Answer = itemView.findViewById(R.id.Answer);
        }
    }
}
