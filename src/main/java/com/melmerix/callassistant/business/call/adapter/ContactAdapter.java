/*
 * Lists contacts under letter headers and keeps a set of selected contacts that is independent of
 * rebinding. Each ListItem reports type 1 for a HeaderModel or type 2 for a ContactModel. That
 * type chooses both the layout in onCreateViewHolder and the cast in onBindViewHolder. Tapping a
 * contact row calls toggleSelection, which updates the set, rebinds every row so colors and
 * toggles follow it, and reports the set to the listener. getSectionLetters and
 * findPositionByLetter scan the items in list order to support jumping by letter.
 */
package com.melmerix.callassistant.business.call.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.privevia.caller_show.R;
import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.model.HeaderModel;
import com.melmerix.callassistant.business.call.model.ListItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ListItem> items=new ArrayList<>();
    /**
     * Membership uses ContactModel's equals and hashCode. The getter and the listener hand out
     * this same set object.
     */
    private Set<ContactModel> selectedContacts=new HashSet<>();
    private ContactSelectionListener listener;

    public Set<ContactModel> getSelectedContacts() {
        return selectedContacts;
    }

    public void setListener(ContactSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Flips membership: a selected contact is removed and any other contact is added.
     */
    public void toggleSelection(ContactModel model){
        if(selectedContacts.contains(model)){
            selectedContacts.remove(model);
        }else{
            selectedContacts.add(model);
        }
        // Rebinds all rows so that each one redraws its selected state from the shared set.
        notifyDataSetChanged();

        if(listener!=null){
            listener.onSelectionChanged(selectedContacts);
        }
    }

    public void setItems(List<ListItem> items) {
        // A null list leaves the current items unchanged. Otherwise the entries are copied into
        // the adapter's own list.
        if (items == null) {
            return;
        }
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context=parent.getContext();
        View view;
        switch (viewType){
            case 1:
                view= LayoutInflater.from(context).inflate(R.layout.item_contact_header_layout,parent,false);
                return new HeaderViewHolder(view);
            case 2:
                view= LayoutInflater.from(context).inflate(R.layout.item_contact_normal_layout,parent,false);
                return new ContactViewHolder(view);
            default:
                // Only types 1 and 2 from ListItem.getType have a layout; any other type ends
                // here.
                throw new RuntimeException("invalid item type");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof ContactViewHolder){
            ((ContactViewHolder) holder).bind((ContactModel) items.get(position));
        }else if(holder instanceof HeaderViewHolder){
            ((HeaderViewHolder) holder).bind((HeaderModel) items.get(position));
        }else{
            throw new RuntimeException("invalid holder type");
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item itself, so it must be 1 or 2 for onCreateViewHolder to
        // succeed.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Collects, in list order, the distinct first characters of contact names in the section whose
     * header text equals letter. The scan begins after the matching header and stops at the next
     * header. For example, header "#" followed by "1Ann", "2Bo" and "1Cy" gives ["1", "2"]. An
     * unmatched letter gives an empty list.
     */
    public List<String> getSectionLetters(String letter){
        List<String> sections=new ArrayList<>();
        boolean goOn=false;
        for(ListItem item : items){
            if(item.getType()==1){
                if(TextUtils.equals(letter,((HeaderModel) item).getText())){
                    goOn=true;
                    continue;
                }else if(goOn){
                    break;
                }
            }else if(item.getType()==2 && goOn){
                // Each contact name in the section must be at least one character long for
                // substring(0, 1).
                String sectionLetter=((ContactModel)item).getContactName().substring(0,1);
                if(!sections.contains(sectionLetter)){
                    sections.add(sectionLetter);
                }
            }
        }
        return  sections;
    }

    /**
     * Returns the index of the first item, header or contact, whose text starts with
     * sectionLetter, or -1 if none does. Because the scan runs in list order, a header that starts
     * with the letter wins over the contacts after it: header "A" at 0 and "Alice" at 1 give 0 for
     * "A".
     */
    public int findPositionByLetter(String sectionLetter) {
        for(int i=0; i<items.size(); ++i){
            ListItem item=items.get(i);
            String name="";
            if(item.getType()==2){
                name=((ContactModel)item).getContactName();
            }else if(item.getType()==1){
                name=((HeaderModel)item).getText();
            }else{
                continue;
            }
            // Empty names are skipped, so substring is never taken on an empty string.
            if(!TextUtils.isEmpty(name) && TextUtils.equals(sectionLetter,name.substring(0,1))){
                return i;
            }
        }
        return -1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.header_title_tv);
        }

        public void bind(HeaderModel model) {
            titleView.setText(model.getText());
        }
    }

    class ContactViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView ringtoneView;
        private ToggleButton checkBox;

        public ContactViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.cs_contact_name_tv);
            ringtoneView = (TextView) itemView.findViewById(R.id.cs_current_setting_ringtone_tv);
            checkBox = (ToggleButton) itemView.findViewById(R.id.cs_item_check_tb);
            // The toggle only displays the state; taps are handled by the row's click listener.
            checkBox.setClickable(false);
        }

        public void bind(final ContactModel model) {
            nameView.setText(model.getContactName());
            ringtoneView.setText(model.getCallerShowName());
            // Selected and unselected contacts get different text colors, and the toggle mirrors
            // membership in the set.
            if(getSelectedContacts().contains(model)){
                nameView.setTextColor(Color.parseColor("#5b62ff"));
                ringtoneView.setTextColor(Color.parseColor("#b35b62ff"));
                checkBox.setChecked(true);
            }else{
                nameView.setTextColor(Color.parseColor("#ccffffff"));
                ringtoneView.setTextColor(Color.parseColor("#66ffffff"));
                checkBox.setChecked(false);
            }

            // The listener is replaced on every bind, so it always toggles the model this row
            // currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    toggleSelection(model);
                }
            });
        }
    }

    /**
     * Receives the adapter's live selection set after each toggle.
     */
    public interface ContactSelectionListener{
        void onSelectionChanged(Set<ContactModel> selections);
    }

    /**
     * Adds to the selection and rebinds all rows, but does not call the listener, unlike
     * toggleSelection.
     */
    public void addSelectedContacts(ArrayList<ContactModel> selectedContacts) {
        this.selectedContacts.addAll(selectedContacts);
        notifyDataSetChanged();
    }
}
