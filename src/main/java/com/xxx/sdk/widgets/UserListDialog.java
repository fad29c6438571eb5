/*
 * Fragment dialog that lists saved logged-in users. Tapping a row closes the dialog and reports
 * that user. A toggle button switches the rows into remove mode, where each row shows a delete
 * icon. The users list is shared by the fragment and its inner adapter: onCreateView fills it when
 * the constructor left it null, the remove handler replaces it after a delete, and the adapter
 * reads it on every call. changeListener receives the chosen user, or null after a removal.
 */
package com.xxx.sdk.widgets;

import android.app.DialogFragment;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xxx.sdk.core.utils.DimenUtils;
import com.xxx.sdk.core.utils.ResourceUtils;
import com.xxx.sdk.data.SimpleUser;
import com.xxx.sdk.service.DataManager;
import com.xxx.sdk.service.SdkManager;

import java.util.List;

public class UserListDialog extends DialogFragment {
    private ListView listView;
    private List<SimpleUser> users;
    private UserListAdapter listAdapter;

    /**
     * Read by getView on every bind, and flipped by the remove toggle button.
     */
    private boolean isRemoveMode = false;
    private UserAccountChangedListener changeListener;

    public interface UserAccountChangedListener {
        public void onUserChanged(SimpleUser user);
    }

    public UserListDialog() {
        super();
    }

    /**
     * Only this constructor sets the listener; a dialog that the system rebuilds loads the saved
     * users in onCreateView. The adapter reads the users field directly.
     */
    public UserListDialog(List<SimpleUser> users, UserAccountChangedListener listener) {
        super();
        this.users = users;
        this.changeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (users == null) {
            users = DataManager.getInstance().getAllLoginedUsersWithoutSdk(getActivity());
        }

        View view = inflater.inflate(ResourceUtils.getResourceID(getActivity(), "R.layout.x_userslist_dialog"),
                container);

        final Button deleteButton = (Button) view.findViewById(ResourceUtils.getResourceID(getActivity(), "R.id.x_userlist_remove"));
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    if (isRemoveMode) {
                        isRemoveMode = false;
                        deleteButton.setBackgroundResource(ResourceUtils.getResourceID(getActivity(), "R.drawable.x_userlist_remove"));
                    } else {
                        isRemoveMode = true;
                        deleteButton.setBackgroundResource(ResourceUtils.getResourceID(getActivity(), "R.drawable.x_userlist_remove_pressed"));
                    }
                    // Invalidating makes getView run again for the visible rows, so the delete
                    // icons and name padding follow the new mode.
                    listAdapter.notifyDataSetInvalidated();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        listView = (ListView) view.findViewById(ResourceUtils.getResourceID(getActivity(), "R.id.x_userlist"));
        listAdapter = new UserListAdapter(getActivity());
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes users directly, matching the adapter's getItem. The dialog
                // is dismissed before the listener is called.
                SimpleUser user = users.get(position);
                dismissAllowingStateLoss();
                if (changeListener != null) {
                    changeListener.onUserChanged(user);
                }
            }
        });
        return view;
    }

    /**
     * One listener is shared by every row's delete icon; the row index comes from the view tag set
     * in getView. For example, tapping the delete icon on the third row reads tag 2, removes
     * users.get(2) from storage and reloads the list.
     */
    private View.OnClickListener onRemoveClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int index = (Integer) v.getTag();
            SimpleUser user = users.get(index);
            DataManager.getInstance().removeLoginedUser(getActivity(), user);
            // The list is re-fetched from DataManager rather than edited in place, so it matches
            // what is stored after the removal.
            users = DataManager.getInstance().getAllLoginedUsersWithoutSdk(getActivity());
            listAdapter.notifyDataSetInvalidated();
            if (changeListener != null) {
                changeListener.onUserChanged(null);
            }
        }
    };

    class UserListAdapter extends BaseAdapter {
        private Context context;

        public UserListAdapter(Context context) {
            super();
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads the shared field, so a list replaced by the remove handler shows up at the
            // next invalidation.
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows reuse their ViewHolder from the tag, so the three view lookups happen
            // only when a row is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) SdkManager.getInstance().getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(ResourceUtils.getResourceID(context, "R.layout.x_userslist_item"),
                        null);
                holder = new ViewHolder();
                holder.nameView = (TextView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.x_username"));
                holder.deleteButton = (ImageView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.x_del_button"));
                holder.checkView = (ImageView) convertView.findViewById(ResourceUtils.getResourceID(context, "R.id.x_curr_user_check"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SimpleUser user = users.get(position);
            holder.nameView.setText(user.getUsername());
            // INVISIBLE keeps the check mark's space, so the name does not shift between the
            // selected and unselected rows.
            if (user.isCurrSelected()) {
                holder.checkView.setVisibility(View.VISIBLE);
            } else {
                holder.checkView.setVisibility(View.INVISIBLE);
            }
            // The tag must be reset on every bind because a recycled row may now show a different
            // position.
            holder.deleteButton.setTag(position);
            holder.deleteButton.setOnClickListener(onRemoveClickListener);
            if (isRemoveMode) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                // The name's left padding is 0 dp when the delete icon is shown and 9 dp when the
                // icon is GONE. dp2px converts this to pixels for the device density.
                holder.nameView.setPadding(DimenUtils.dp2px(context.getResources(), 0), 0, 0, 0);
            } else {
                holder.deleteButton.setVisibility(View.GONE);
                holder.nameView.setPadding(DimenUtils.dp2px(context.getResources(), 9), 0, 0, 0);
            }
            return convertView;
        }

        /**
         * Holds one row's views and is stored as that row's tag.
         */
        class ViewHolder {
            public TextView nameView;
            public ImageView deleteButton;
            public ImageView checkView;
        }

    }

}
