/*
 * Models a checkable, sortable tree of cloud folder and file entries for an import screen, and
 * binds its nodes to list rows. Tree owns a folder root at level 0, and Node objects are attached
 * beneath it. Each Node wraps one Item that holds the entry's flags, key, paths, name and time
 * stamps. Checking a node cascades to its descendants, getCheckFileItem collects every checked
 * entry depth first, and sortAll orders each folder's children with the shared comparator.
 * ImportAdapter shows one Node per row and tags each checkbox with that Node, so one click
 * listener can tell which entry was toggled.
 */
package com.samsung.android.snote.control.ui.sync.snbdownload;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.snote.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImportSCloudListUtil {

	/**
	 * Shared by every Node of this outer instance through sortChild; it returns -1 or 1 when
	 * exactly one side is a folder, and compares raw stamps otherwise.
	 */
	Comparator<Node> comparator = new Comparator<Node>() {

		@Override
		public int compare(Node lhs, Node rhs) {
			int result = 0;

			/*
			 * folders come before files,
			 * otherwise order by raw time stamp, descending
			 * */
			if (lhs.getData().mIsFolder && !rhs.getData().mIsFolder) {

				result = -1; 

			} else if ( !lhs.getData().mIsFolder && rhs.getData().mIsFolder) {

				result = 1;

			} else {

				// The arguments are swapped to get descending order: with lhs "B" and rhs "A",
				// "A".compareToIgnoreCase("B") is negative, so lhs sorts first. Both raw stamps
				// must be non-null here, because one is the receiver and the other the argument.
				result = rhs.getData().mTimeStampRaw.compareToIgnoreCase(lhs.getData().mTimeStampRaw);
			}

			return result;
		}

	};


	/**
	 * Holds the root and a cursor node; mCurrentNode starts at the root and changes only through
	 * setCurrentNode.
	 */
	public class Tree { 
		private Node mCurrentNode; 
		private final Node mRootNode;
		private final int mLevel;

		public Node getRootNode() {
			return mRootNode;
		}

		public Node getCurrentNode() {
			return mCurrentNode;
		}

		public void setCurrentNode(Node node) {
			mCurrentNode = node;
		}

		public int getLevel() {
			return mLevel;
		}

		/*
		 * the tree starts with a folder root item at level 0
		 * */
		public Tree() {

			Item tempRootItem = new Item();
			tempRootItem.setLevel(0);
			tempRootItem.setPath("");
			tempRootItem.setFolder(true);

			Node rootNode = new Node(tempRootItem);
			mLevel = 1;
			mRootNode = rootNode;
			mCurrentNode = mRootNode;
		}

		
		/**
		 * Walks everything below the root in pre-order and returns each checked entry, folders
		 * included; the root's own item is never added. It descends into a folder whether or not
		 * that folder is checked, so a checked file inside an unchecked folder is still found.
		 */
		public ArrayList<Item> getCheckFileItem() {
			ArrayList<Item> fileItems = new ArrayList<Item>();
			checkedItem(fileItems, mRootNode);
			return fileItems;
		}

		private void checkedItem(ArrayList<Item> fileItems, Node currentNode) {

			final ArrayList<Node> childItems = currentNode.getChildNodeList();

			for(Node item : childItems) {
				final Item data = item.getData();

				if (data.mIsChecked) {
					fileItems.add(data);
				}

				if (data.mIsFolder ) {
					checkedItem(fileItems,item);
				}
			}
		}
		
		
		/**
		 * Returns every descendant of currentNode in pre-order, checked or not, with a folder
		 * before its contents; currentNode itself is excluded, and a node with no children yields
		 * an empty list.
		 */
		public ArrayList<Item> getAllChildFileItems(Node currentNode) {	
			ArrayList<Item> browseFileTemp = new ArrayList<Item>();
			getChildItems(browseFileTemp, currentNode);
			return browseFileTemp;
		}
		
		
		private void getChildItems(ArrayList<Item> childItems, Node currentNode) {
			final ArrayList<Node> childNodes = currentNode.getChildNodeList();

			for(Node currentNodeChild : childNodes) {
				Item currentNodeChildData = currentNodeChild.getData();
				childItems.add(currentNodeChildData);
				if (currentNodeChildData.mIsFolder) {
					getChildItems(childItems, currentNodeChild);
				}
			}
		}

		public void sortAll() {
			mRootNode.sortChild();
			recurciveSort(mRootNode);
		}

		/**
		 * Sorts each folder's children, then recurses depth first; leaves end the recursion
		 * because their child list is empty.
		 */
		public void recurciveSort(Node currentNode) {
			final ArrayList<Node> childItems = currentNode.getChildNodeList();

			// sort before iterating, sorting inside the loop would modify the list being iterated
			if (!childItems.isEmpty()) {
				currentNode.sortChild();
			}
			for (Node item : childItems) {
				recurciveSort(item);
			}
		}
	}


	/**
	 * addChild does not set the child's parent, so callers link both directions themselves,
	 * calling setParent as well.
	 */
	public class Node {
		private Item data;
		private Node parent;
		private final ArrayList<Node> childData;

		public Node(Item data) {

			this.data = data;
			this.childData = new ArrayList<Node>();
		}


		public void setData(Item data) {
			this.data = data;
		}

		public Item getData() {
			return data;
		}


		public void setParent(Node parent) {
			this.parent = parent;
		}


		public void addChild(Node child) {
			childData.add(child);
		}

		public ArrayList<Node> getChildNodeList() {
			return childData;
		}


		public Node getParentNode() {
			return parent;
		}

		/**
		 * Sets this item and every descendant reached through folders; ancestors are left
		 * unchanged, so checking a child does not check its folder.
		 */
		public void setChecked(boolean check) {
			data.setChecked(check);
			setCheckedChild(this, check);
		}

		private void setCheckedChild(Node node, boolean check) {
			final ArrayList<Node> childItems = node.getChildNodeList();

			for (Node item : childItems) {
				item.getData().setChecked(check);
				if (item.getData().mIsFolder) {
					setCheckedChild(item, check);
				}
			}
		}
		/**
		 * Only folder nodes reorder their children; a file node's list stays in insertion order.
		 */
		public void sortChild() {
			if (data.mIsFolder) {
				Collections.sort(childData, comparator);
			}
		}
	}

	/**
	 * Plain record of one entry; its private fields are also read directly by the comparator, Node
	 * and ImportAdapter, and mTimeStampRaw serves only as the sort key.
	 */
	public class Item {
		private int mLevel = 0;
		private boolean mIsFolder = false;
		private boolean mIsChecked = false;
		private String mKey = null;
		private String mPath = null;
		private String mDbPath = null;
		private String mName = null;
		private String mTimeStamp = null; 
		private String mTimeStampRaw = null; 


		public void setLevel(int lev){
			mLevel = lev;
		}

		public void setFolder(boolean isFolder){
			mIsFolder = isFolder;
		}

		public void setKey(String key){
			mKey = key;
		}

		public void setPath(String path){
			mPath = path;
		}

		public void setDbPath(String path){
			mDbPath = path;
		}

		public void setName(String name){
			mName = name;
		}

		public void setTimeStamp(String timeStamp){
			mTimeStamp = timeStamp;
		}

		public void setTimeStampRaw(String timeStampRaw){
			mTimeStampRaw = timeStampRaw;
		}

		public void setChecked(boolean check){
			mIsChecked = check;
		}

		public String getKey(){
			return mKey;
		}

		public String getDbPath(){
			return mDbPath;
		}

		public String getTimeStamp(){
			return mTimeStamp;
		}

		public boolean getIsFolder(){
			return mIsFolder;
		}

		public boolean getIsChecked(){
			return mIsChecked;
		}

		public String getPath(){
			return mPath;
		}

		public int getLevel(){
			return mLevel;
		}

	}


	/**
	 * Row adapter over a list of Nodes; the context must be an Activity, because the constructor
	 * casts it to get its LayoutInflater.
	 */
	public class ImportAdapter extends ArrayAdapter<Node>{

		private final LayoutInflater mInflater;
		private final int mResourceId;
		private final View.OnClickListener mOnClickListener;

		public ImportAdapter(Context context, int resource,
				ArrayList<Node> browseFile,
				View.OnClickListener onClickListener) {

			super(context, resource, browseFile);
			mInflater = ((Activity) context).getLayoutInflater();
			mResourceId = resource;
			mOnClickListener = onClickListener;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when the list supplies one and inflates only new rows, so every
			// field below is rebound to keep a recycled row from showing stale state.
			View itemView = convertView;
			if (itemView == null) {
				itemView = mInflater.inflate(mResourceId, null);
			}

			final Node node = getItem(position);
			final ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
			final TextView firstLine = (TextView) itemView.findViewById(R.id.firstLine);
			final TextView secondLine = (TextView) itemView.findViewById(R.id.secondLine);
			final CheckBox cb = (CheckBox) itemView.findViewById(R.id.checkBox1);

			if (node.getData().mIsFolder) {
				icon.setImageResource(R.drawable.export_icon_folder);
			} else {
				icon.setImageResource(R.drawable.export_icon_snb);
			}

			// The tag lets the shared listener find the toggled Node, and the checked state is
			// taken from the item on every bind.
			cb.setOnClickListener(mOnClickListener);
			cb.setTag(node);
			cb.setChecked(node.getData().mIsChecked);

			firstLine.setText(node.getData().mName);
			secondLine.setText(node.getData().mTimeStamp);

			return itemView;
		}
	}
}
