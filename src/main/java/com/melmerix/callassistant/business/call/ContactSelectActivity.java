/*
 * Lets the user pick contacts from the device list and returns them to the caller as the activity
 * result. After the contacts permission is granted, ContactsHelper supplies header and contact
 * rows to ContactAdapter, and the header rows also become the entries of the side index bar.
 * Touching an index letter scrolls the list to that section and opens a fast-scroller hint with
 * the section's letters; a touch outside the hint hides it. Each selection change updates the
 * confirm button's count and the list decoration, and confirming sorts the chosen contacts by
 * section and finishes with them under the extra contact_select_tag.
 */
package com.melmerix.callassistant.business.call;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.permission.PermissionHelper;
import com.privevia.caller_show.R;
import com.privevia.shell.base.BaseActivity;
import com.melmerix.callassistant.business.call.adapter.ContactAdapter;
import com.melmerix.callassistant.business.call.model.ContactModel;
import com.melmerix.callassistant.business.call.model.HeaderModel;
import com.melmerix.callassistant.business.call.model.ListItem;
import com.melmerix.callassistant.business.call.view.ContactFastScrollerHint;
import com.melmerix.callassistant.business.call.view.ItemDividerDecoration;
import com.melmerix.callassistant.business.call.view.LastItemDecoration;
import com.melmerix.callassistant.business.call.view.SlideBarIconFontView;
import com.melmerix.callassistant.util.ContactsHelper;
import com.melmerix.callassistant.util.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * @description: 选择联系人
 */
public class ContactSelectActivity extends BaseActivity implements ContactAdapter.ContactSelectionListener {
    private RecyclerView recyclerView;
    private ContactAdapter adapter;
    private ContactFastScrollerHint fastScroller;
    private SlideBarIconFontView slideBar;
    private TextView confirmView;

    private ArrayList<ContactModel> selectedContacts = new ArrayList<>();

    /**
     * Attached to the list only while at least one contact is selected, and removed otherwise.
     */
    private LastItemDecoration itemDecoration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_select);
        initViews();

        // initViews must run first, because loadContacts, reached through initData, uses the
        // adapter and slideBar created there.
        initData();
    }

    private void initViews() {
        // 初始化RecyclerView
        recyclerView = findViewById(R.id.cs_contact_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        // 添加分割线装饰器
        ItemDividerDecoration itemDividerDecoration = new ItemDividerDecoration(this);
        recyclerView.addItemDecoration(itemDividerDecoration);
        // Created here but attached only in onSelectionChanged.
        itemDecoration = new LastItemDecoration();

        // 初始化FastScroller
        fastScroller = findViewById(R.id.cs_contact_fast_scroller);

        // 初始化快速滚动条
        slideBar = findViewById(R.id.slide_bar);
        slideBar.setFlipListener(new SlideBarIconFontView.FlipListener() {
            @Override
            public void onFlip(int i, String s, Typeface typeFace, float textSize) {

                // The index letter s is mapped to the adapter row of its section so the list can
                // jump there with that row at the top.
                int position = adapter.findPositionByLetter(s);
                if (i != -1) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }

                fastScroller.setVisibility(View.VISIBLE);
                fastScroller.bringToFront();
                // The hint lists the letters of the touched section and lets the user pick one,
                // which scrolls the list again in the same way.
                List<String> linkedList  = adapter.getSectionLetters(s);
                fastScroller.showLetter(s, null, linkedList, new ContactFastScrollerHint.LetterSelectListener() {
                    @Override
                    public void onLetterSelected(String width, String text) {
                        int position = adapter.findPositionByLetter(text);
                        // A position of -1 means no row matches the letter, so the list is left
                        // where it is.
                        if (position != -1) {
                            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                            layoutManager.scrollToPositionWithOffset(position, 0);
                        }
                    }
                });
            }

            @Override
            public void onFlipEnd() {

            }
        });

        confirmView = findViewById(R.id.cs_contact_confirm_tv);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the adapter's selected set into a list so it can be sorted and attached
                // to the result Intent.
                ArrayList<ContactModel> contactModels = new ArrayList<ContactModel>(adapter.getSelectedContacts());
                Collections.sort(contactModels, new Comparator<ContactModel>() {
                    @Override
                    public int compare(ContactModel o1, ContactModel o2) {
                        // Orders contacts by the row of their section. Example: a contact under B
                        // (row 12) sorts before one under D (row 30). Contacts in the same section
                        // compare equal and, because Collections.sort is stable, keep the set's
                        // iteration order.
                        return adapter.findPositionByLetter(o1.getFirstLetter()) - adapter.findPositionByLetter(o2.getFirstLetter());
                    }
                });
                Intent intent = new Intent();
                intent.putExtra("contact_select_tag", contactModels);
                // The caller receives RESULT_OK with the sorted list; leaving by back finishes
                // without this Intent, so the caller gets RESULT_CANCELED.
                ContactSelectActivity.this.setResult(RESULT_OK, intent);
                ContactSelectActivity.this.finish();
            }
        });
    }

    private void initData() {
        requestContactPermission();
    }

    private void requestContactPermission() {
        // Contacts are loaded only from onGranted; on denial the list stays empty and there is
        // nothing to pick.
        permissionHelper.requestContactsPermission(new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                // 权限已授予，加载通讯录数据
                loadContacts();
            }

            @Override
            public void onDenied() {
            }
        });
    }

    private void loadContacts() {
        List<ListItem> contacts = ContactsHelper.getContacts(this);
        adapter.setItems(contacts);
        // Selection is applied after setItems so the adapter already holds the rows it marks.
        adapter.addSelectedContacts(selectedContacts);
        // The side index is rebuilt from the same list so its letters match the section headers
        // shown.
        updateSlideBarIndexes(contacts);
    }

    /**
     * 用分组标题生成侧边索引
     */
    private void updateSlideBarIndexes(List<ListItem> contacts) {
        List<SlideBarIconFontView.IndexItem> indexItems = new ArrayList<>();
        for (ListItem listItem :
                contacts) {
            // Type 1 marks a header row, since it is cast to HeaderModel. Only headers become
            // index entries, each with a text size of 14 dp converted to pixels.
            if (listItem.getType() == 1) {
                HeaderModel headerModel = (HeaderModel) listItem;
                SlideBarIconFontView.IndexItem indexItem = new SlideBarIconFontView.IndexItem();
                indexItem.setText(headerModel.getText());
                indexItem.setTextSize(DensityUtil.dpToPx(14));
                indexItems.add(indexItem);
            }
        }
        slideBar.setIndexs(indexItems);
    }

    @Override
    public void onSelectionChanged(Set<ContactModel> selectedContacts) {
        // A null or empty set hides the confirm button and drops the bottom decoration.
        if (selectedContacts == null || selectedContacts.size() <= 0) {
            confirmView.setVisibility(View.GONE);
            recyclerView.removeItemDecoration(itemDecoration);
        } else {
            confirmView.setVisibility(View.VISIBLE);
            // Example: with three contacts selected the button reads 确认选择(3).
            confirmView.setText(String.format(Locale.CHINA, "确认选择(%d)", selectedContacts.size()));
            // Removing before adding keeps the decoration attached once; adding it without the
            // removal would stack another copy on every selection change.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked on ACTION_DOWN only and before the event is dispatched, so the hint hides even
        // when a child view consumes the touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 检测是否点击了快速滚动栏以外区域
            if (!isTouchInside(fastScroller, (int)event.getRawX(), (int)event.getRawY())) {
                hideFastScroller();
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private boolean isTouchInside(View view, int x, int y) {
        int[] location = new int[2];
        // Screen coordinates are compared with the event's raw coordinates, so both are in the
        // same space; points on the edges count as inside.
        view.getLocationOnScreen(location);
        int viewX = location[0];
        int viewY = location[1];

        return x >= viewX && x <= viewX + view.getWidth() &&
                y >= viewY && y <= viewY + view.getHeight();
    }

    private void hideFastScroller() {
        if (fastScroller != null) {
            fastScroller.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
