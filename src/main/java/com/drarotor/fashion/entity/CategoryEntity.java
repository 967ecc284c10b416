/*
 * Holds one node of a category tree, with its child nodes, so it can be passed between Android
 * components as a Parcelable and sorted by its position. writeToParcel and the Parcel constructor
 * must handle the fields in the same order, and children are written and read back through
 * CREATOR. compareTo sorts nodes by position read as a whole number.
 */
package com.drarotor.fashion.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CategoryEntity implements Parcelable, Comparable<CategoryEntity> {
    private String is_active = "";

    public String parent_id = "";
    public String category_name = "";
    public String code = "";
    public String img_url = "";

    public String category_id;
    private int level;
    private String path = "";
    private String position;
    /**
     * Not written to the Parcel, so a copy rebuilt from a Parcel always starts with false.
     */
    public boolean isSelected; // 是否被选中
    /**
     * Null after the no-argument constructor; the Parcel constructor always makes a non-null list
     * before filling it.
     */
    public List<CategoryEntity> children;

    public String getCategoryId() {
        return category_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getParentId() {
        return parent_id;
    }

    public String getName() {
        return category_name;
    }

    public String getCode() {
        return code;
    }

    public String getImgUrl() {
        return img_url;
    }

    public String getPath() {
        return path;
    }

    public int getLevel() {
        return level;
    }

    public CategoryEntity() {

    }

    public CategoryEntity(Parcel p) {
        category_id = p.readString();
        is_active = p.readString();
        parent_id = p.readString();
        children = new ArrayList<CategoryEntity>();
        // Each child is rebuilt by calling CREATOR, which runs this same constructor. This read
        // must stay in the same position as writeTypedList in writeToParcel, or every later field
        // is read from the wrong bytes.
        p.readTypedList(children, CategoryEntity.CREATOR);
        category_name = p.readString();
        code = p.readString();
        img_url = p.readString();
        path = p.readString();
        level = p.readInt();
        position = p.readString();

    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel p, int flags) {
        p.writeString(category_id);
        p.writeString(is_active);
        p.writeString(parent_id);
        p.writeTypedList(children);
        p.writeString(category_name);
        p.writeString(code);
        p.writeString(img_url);
        p.writeString(path);
        p.writeInt(level);
        p.writeString(position);

    }

    public static final Creator<CategoryEntity> CREATOR = new Creator<CategoryEntity>() {
        public CategoryEntity createFromParcel(Parcel p) {
            return new CategoryEntity(p);
        }

        public CategoryEntity[] newArray(int size) {
            return new CategoryEntity[size];
        }
    };

    @Override
    public int compareTo(CategoryEntity another) {
        // position is only assigned from a Parcel, and parseInt throws NumberFormatException when
        // it is null or not a number. Numeric order differs from text order: positions "3" and
        // "10" give 3 - 10 = -7, so "3" sorts first.
        int curPos = Integer.parseInt(position);
        int anotherPos = Integer.parseInt(another.position);
        return curPos - anotherPos;
    }

}
