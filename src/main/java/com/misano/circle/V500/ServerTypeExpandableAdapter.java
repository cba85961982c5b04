/*
 * Two-level list for picking a server type: each group is a top-level type whose sub-types are
 * packed three to a child row. getChildrenCount turns the number of sub-types into a row count.
 * getChildView takes its row's slice of three and binds up to three cells, and each cell gets a
 * ServerTypeClickListener carrying the group and that sub-type. The list-changing methods do not
 * notify the view, so the caller must call notifyDataSetChanged afterwards.
 */
package com.misano.circle.V500;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.zenvetro.hm.model.Service.ServerTypeContentBO;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ServerTypeExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Package-visible, because ServerTypeClickListener reads it for the preferences, the broadcast
     * and finish.
     */
    Activity activity;

    public ServerTypeExpandableAdapter(Activity activity,
                                       List<ServerTypeContentBO> serverTypes) {
        super();
        this.activity = activity;
        this.groups = serverTypes;
    }

    /**
     * Field initializers run after super() and before the rest of the constructor body, so the
     * constructor always overwrites this empty list with its argument.
     */
    private List<ServerTypeContentBO> groups = new ArrayList<ServerTypeContentBO>();

    public void UpdateTreeNode(List<ServerTypeContentBO> nodes) {
        // Replaces the list reference, so later clear and addTreeNode calls act on the new list.
        groups = nodes;
    }

    public void clear() {
        if (groups != null) {
            // Empties the list in place; it is the same object the caller passed in, so the
            // caller's list is emptied too.
            groups.clear();
        }
    }

    public void addTreeNode(List<ServerTypeContentBO> list) {
        // Null or empty input is ignored; otherwise the items are appended after the current
        // groups.
        if (list != null && list.size() > 0) {
            groups.addAll(list);
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getSubContents().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ServerTypeContentBO first = null;
        ServerTypeContentBO second = null;
        ServerTypeContentBO third = null;

        ServerTypeContentBO group = (ServerTypeContentBO) getGroup(groupPosition);
        if (group != null) {
            ServerTypeExpandableViewHolder holder;

            // Child rows inflate a ServerTypeBodyView, copy its nine views into the holder and
            // keep the holder on the view's tag for reuse.
            if (convertView == null) {
                holder = new ServerTypeExpandableViewHolder(this);

                ServerTypeBodyView view = new ServerTypeBodyView();

                convertView = view.inflateView(activity);
                holder.icon = view.icon;
                holder.name = view.name;
                holder.icon2 = view.icon2;
                holder.name2 = view.name2;
                holder.icon3 = view.icon3;
                holder.name3 = view.name3;
                holder.layout = view.layout;
                holder.layout2 = view.layout2;
                holder.layout3 = view.layout3;

                convertView.setTag(holder);
            } else {
                holder = (ServerTypeExpandableViewHolder) convertView
                        .getTag();
            }

            // each child row shows up to three sub-types
            if (childPosition * 3 + 3 <= groups.get(groupPosition)
                    .getSubContents().size()) {
                // Full row: the cells take sub-types 3c, 3c+1 and 3c+2 of the group. Example with
                // 8 sub-types: rows 0 and 1 pass, since 3 ≤ 8 and 6 ≤ 8, and get items 0-2 and
                // 3-5.
                first = groups.get(groupPosition)
                        .getSubContents().get(childPosition * 3);
                second = groups.get(groupPosition)
                        .getSubContents().get(childPosition * 3 + 1);
                third = groups.get(groupPosition)
                        .getSubContents().get(childPosition * 3 + 2);
            } else if (childPosition * 3 + 1 == groups.get(groupPosition)
                    .getSubContents().size()) {
                // Last row with one sub-type left over, for example 7 sub-types at row 2, where
                // 3·2+1 = 7: only the first cell is filled.
                first = groups.get(groupPosition)
                        .getSubContents().get(childPosition * 3);
            } else if (childPosition * 3 + 2 == groups.get(groupPosition)
                    .getSubContents().size()) {
                // Last row with two sub-types left over, for example 8 sub-types at row 2, where
                // 3·2+2 = 8: items 6 and 7 fill the first two cells.
                first = groups.get(groupPosition)
                        .getSubContents().get(childPosition * 3);
                second = groups.get(groupPosition)
                        .getSubContents().get(childPosition * 3 + 1);
            }

            if (first != null) {
                // The first cell is only ever set visible. Rows counted by getChildrenCount always
                // hold at least one sub-type.
                holder.layout.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(first.getIcon())) {
                    ImageLoader.getInstance().displayImage(first.getIcon(),
                            holder.icon, AppUtils.getDefaultImageOptions());
                    holder.icon.setTag(first.getIcon());
                }
                if (StringUtils.isNotEmpty(first.getLabel())) {
                    holder.name.setText(first.getLabel());
                }
                // A new listener is attached on each bind, so a recycled cell acts on the sub-type
                // it now shows, not the one it showed before.
                holder.layout.setOnClickListener(new ServerTypeClickListener(this,group, first, holder.icon));
            }

            if (second != null) {
                holder.layout2.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(second.getIcon())) {
                    ImageLoader.getInstance().displayImage(second.getIcon(),
                            holder.icon2, AppUtils.getDefaultImageOptions());
                    holder.icon2.setTag(second.getIcon());
                }
                if (StringUtils.isNotEmpty(second.getLabel())) {
                    holder.name2.setText(second.getLabel());
                }
                holder.layout2.setOnClickListener(new ServerTypeClickListener(this,group, second, holder.icon2));
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space in the row's layout.
                holder.layout2.setVisibility(View.INVISIBLE);
            }

            if (third != null) {
                holder.layout3.setVisibility(View.VISIBLE);

                if (StringUtils.isNotEmpty(third.getIcon())) {
                    ImageLoader.getInstance().displayImage(third.getIcon(),
                            holder.icon3, AppUtils.getDefaultImageOptions());
                    holder.icon3.setTag(third.getIcon());
                }
                if (StringUtils.isNotEmpty(third.getLabel())) {
                    holder.name3.setText(third.getLabel());
                }
                holder.layout3.setOnClickListener(new ServerTypeClickListener(this,group, third, holder.icon3));
            } else {
                holder.layout3.setVisibility(View.INVISIBLE);
            }
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if (groups.get(groupPosition).getSubContents().size() < 3) {
            // one or two sub-types fit into a single row
            return groups.get(groupPosition).getSubContents().size() > 0 ? 1 : 0;
        }
        // For three or more sub-types this is n divided by 3, rounded up: 6 gives 2 rows and 7
        // gives 2 + 1 = 3. The branch above gives the same result for 1 or 2 and returns 0 when
        // there are none.
        if (groups.get(groupPosition).getSubContents().size() % 3 != 0) {
            return groups.get(groupPosition).getSubContents().size() / 3 + 1;
        } else {
            return groups.get(groupPosition).getSubContents().size() / 3;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        ServerTypeExpandableViewHolder holder;

        if (convertView == null) {
            // Group rows use ServerTypeTitleView, so only the icon and name of the shared holder
            // are set and the other fields stay null.
            holder = new ServerTypeExpandableViewHolder(this);

            ServerTypeTitleView view = new ServerTypeTitleView();

            convertView = view.inflateView(activity);

            holder.icon = view.icon;
            holder.name = view.name;

            convertView.setTag(holder);
        } else {
            holder = (ServerTypeExpandableViewHolder) convertView.getTag();
        }

        ServerTypeContentBO group = (ServerTypeContentBO) getGroup(groupPosition);
        if (group != null) {
            holder.name.setText(group.getLabel());
            // The icon is hidden again on every bind, as well as when the row is inflated.
            holder.icon.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

}
