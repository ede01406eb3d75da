/*
 * List adapter that shows common problems by subtitle. Rows are recycled through a holder stored
 * as the view's tag. Tapping a row opens an AlertDialog with a custom layout that shows the
 * problem's subtitle and content, plus a button that closes it.
 */
package com.weldatra.paysdk.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.weldatra.paysdk.entity.CommonProblem;
import com.weldatra.paysdk.utils.ResourceUtils;

import java.util.List;

public class ProblemAdapter extends BaseAdapter{

	List<CommonProblem> problems;
	Context context;
	private LayoutInflater inflater;
	
	public ProblemAdapter(Context context, List<CommonProblem> problems) {
		this.context = context;
		this.problems = problems;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return problems.size();
	}

	@Override
	public Object getItem(int position) {
		return problems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Final so the row's click listener opens the dialog for this problem.
		final CommonProblem problem = problems.get(position);
		ProblemViewHolder holder;
		// Views are found only when a row is first inflated; recycled rows take them from the tag.
		if (convertView == null) {
			holder = new ProblemViewHolder();
			convertView = inflater.inflate(ResourceUtils.getLayoutId(context, "item_mch_problems"), null);
			holder.container = convertView.findViewById(ResourceUtils.getId(context, "rl_problem"));
			holder.problemText = convertView.findViewById(ResourceUtils.getId(context, "tv_problem"));
			convertView.setTag(holder);
		} else {
			holder = (ProblemViewHolder) convertView.getTag();
		}
		holder.problemText.setText(problem.getSubTitle());
		// A fresh listener per bind replaces the old one, so a recycled row opens the dialog for
		// the current problem.
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final AlertDialog dialog = new AlertDialog.Builder(context).create();
				// show comes before setContentView because AlertDialog installs its own layout
				// when it is first shown, and that would replace a content view set earlier.
				dialog.show();
				Window window = dialog.getWindow();
				window.setContentView(ResourceUtils.getLayoutId(context, "dialog_mch_problem"));
				// The views are looked up through the window after the custom layout is set, since
				// before that they do not exist.
				TextView tvProblemDesc = window.findViewById(ResourceUtils.getId(context, "tv_problem_description"));
				TextView tvProblemDescAnswer = window.findViewById(ResourceUtils.getId(context, "tv_service_answer"));
				TextView tvKnow = window.findViewById(ResourceUtils.getId(context, "tv_know"));
				
				tvProblemDesc.setText(problem.getSubTitle());
				tvProblemDescAnswer.setText(problem.getContent());
				// The listener closes this dialog, which it captures as a final local.
				tvKnow.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
			}
		});
		return convertView;
	}
	
	public final class ProblemViewHolder {
		RelativeLayout container;
		TextView problemText;
	}
}
