/*
 * Shows a cancelable popup list of stops that the user can narrow with a search box, and reports
 * the chosen stop to the listener as a source change. show copies the given stops into a list
 * shared with the adapter, resets the adapter to the full list and opens the dialog, with a toast
 * when the list is empty. Typed text is debounced through SearchRunnable and passed to the
 * adapter's Filter, which builds a matching sublist off the UI thread, swaps it in as
 * filteredItems, and shows the same toast when nothing matches. Tapping a row calls the listener
 * and then dismiss, which clears the search text and closes the dialog.
 */
package drarolia.prtc.staff.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import drarolia.prtc.staff.Listener.SourceListener;
import drarolia.prtc.staff.R;
import drarolia.prtc.staff.response.StopsDetails;

import java.util.ArrayList;

public class SourceDialog {
    private static final String TAG = SourceDialog.class.getSimpleName();
    private final Dialog dialog;
    /**
     * Owned by this dialog and shared by reference with the adapter as its items; show refills it
     * in place so the adapter and the filter's lock keep pointing at the same object.
     */
    private final ArrayList<StopsDetails> stopsDetails;
    private final Adapter adapter;
    private final EditText editText;
    TextView done;
    private Context context;

    public SourceDialog(Context context, SourceListener listener) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.stops_dialog);
        stopsDetails = new ArrayList<>();
        adapter = new Adapter(stopsDetails, listener);
        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        editText = dialog.findViewById(R.id.etSearch);
        editText.addTextChangedListener(new TextWatcher() {

            // The no-argument Handler binds to the Looper of the thread running the constructor,
            // so the constructor must run on a thread with a Looper, normally the UI thread.
            private final Handler handler = new Handler();

            // One runnable is reused for every keystroke so removeCallbacks can cancel the pending
            // search; it always holds the latest text.
            private final SearchRunnable runnable = new SearchRunnable(adapter);

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // debounce: filter only after typing pauses
                handler.removeCallbacks(runnable);
                runnable.setSequence(charSequence);

                // Example: typing "b" and then "bu" 200 ms apart cancels the first post, so only
                // one filter of "bu" runs, 500 ms after the second keystroke.
                handler.postDelayed(runnable, 500);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

    }

    public void show(ArrayList<StopsDetails> items) {
        try {
            // the filter's worker reads this list under the same lock
            synchronized (stopsDetails) {
                stopsDetails.clear();
                stopsDetails.addAll(items);
            }
            // Points the adapter back at the full list so the results of an earlier search are
            // dropped; filteredItems and items are the same object until the next filter
            // publishes.
            adapter.filteredItems = stopsDetails;
            adapter.notifyDataSetChanged();
            // An empty list still opens the dialog, with the toast telling the user there is
            // nothing to pick.
            if (items.size() == 0) {
                Toast.makeText(dialog.getContext(), "No Match Found!", Toast.LENGTH_SHORT).show();
            }
            // Short lists get no search box: 9 stops hides it, while 10 leaves its visibility as
            // it was.
            if (items.size() < 10) {
                editText.setVisibility(View.GONE);
            }

            // This guard lets show be called while the dialog is already open, which only
            // refreshes the contents.
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismiss() {
        try {
            // Clearing non-empty text fires the TextWatcher, which schedules a filter of the empty
            // string; that matches every item, so the full list is back after 500 ms.
            editText.getText().clear();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Holds the text to search for and runs the adapter's filter when the Handler fires; run reads
     * the field at fire time, so setSequence must be called before each post.
     */
    private class SearchRunnable implements Runnable {
        private CharSequence sequence;

        private final Adapter adapter;

        SearchRunnable(Adapter adapter) {
            this.adapter = adapter;
        }

        private void setSequence(CharSequence sequence) {
            this.sequence = sequence;
        }

        @Override
        public void run() {
            // Filter.filter runs performFiltering on a worker thread and delivers publishResults
            // back on the Handler's thread.
            adapter.getFilter().filter(sequence);
        }
    }

    /**
     * items is the full shared list and filteredItems is the list on screen; getItemCount and
     * onBindViewHolder read only filteredItems.
     */
    class Adapter extends RecyclerView.Adapter<Adapter.Holder> implements Filterable {
        private final ArrayList<StopsDetails> items;
        private final SourceListener listener;
        private ArrayList<StopsDetails> filteredItems;

        Adapter(ArrayList<StopsDetails> items, SourceListener listener) {
            this.items = items;
            this.filteredItems = items;
            this.listener = listener;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup viewGroup, int position) {
            return new Holder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.stop_item, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            final StopsDetails item = filteredItems.get(position);
            holder.tvName.setText(item.getName());
            // Holders are reused for different rows, so a new click listener capturing this row's
            // stop is set on every bind.
            holder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSourceChange(item);
                    // This calls the dialog's dismiss, so the search text is cleared and the
                    // dialog closed after the listener has received the choice.
                    dismiss();
                }
            });

        }

        @Override
        public int getItemCount() {
            return filteredItems.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    ArrayList<StopsDetails> found;
                    if (charSequence.length() < 0) {
                        found = items;
                    } else {
                        // This is a case-insensitive substring match on trimmed strings: name "
                        // Bus Stand " and query "STAND " become "bus stand" and "stand", which
                        // match; an empty query is contained in every name, so all items are kept.
                        ArrayList<StopsDetails> matches = new ArrayList<>();
                        // Locks the same list that show refills, so the loop never sees it half
                        // cleared.
                        synchronized (items) {
                            for (StopsDetails item : items) {
                                if (item.getName().toLowerCase().trim().contains(charSequence.toString().toLowerCase().trim())) {
                                    matches.add(item);
                                }
                            }
                        }
                        found = matches;
                    }

                    FilterResults filterResults = new FilterResults();
                    filterResults.values = found;

                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Only the visible list is replaced; items is untouched, so a later search
                    // still scans every stop.
                    filteredItems = (ArrayList<StopsDetails>) filterResults.values;
                    notifyDataSetChanged();
                    // Runs on the Handler's thread after the swap, so the toast appears for each
                    // search that leaves zero rows.
                    if (filteredItems.size() == 0) {
                        Toast.makeText(dialog.getContext(), "No Match Found!", Toast.LENGTH_SHORT).show();
                    }
                }
            };
        }


        class Holder extends RecyclerView.ViewHolder {
            private LinearLayout llContainer;
            private TextView tvName;

            Holder(@NonNull View itemView) {
                super(itemView);
                llContainer = itemView.findViewById(R.id.llContainer);
                tvName = itemView.findViewById(R.id.tvClientName);
            }

        }

    }
}
