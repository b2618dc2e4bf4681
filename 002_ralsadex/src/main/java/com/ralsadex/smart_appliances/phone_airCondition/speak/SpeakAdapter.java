/*
 * Binds chat messages to a list. Each SpeakEntity becomes one row, inflated from speak_from_client
 * when isComeMsg is true and from speak_to_client otherwise. getItemViewType and getViewTypeCount
 * declare these two layouts, so a recycled row is only reused for a message of the same direction.
 * A ChatHolder stored as the row's tag caches its three child views. setSpeakList swaps the
 * backing list without notifying the list view, so the new content appears only after a refresh is
 * triggered.
 */
package com.ralsadex.smart_appliances.phone_airCondition.speak;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralsadex.smart_appliances.phone_airCondition.R;

import java.util.List;

public class SpeakAdapter extends BaseAdapter {
	private Context context = null;
	private List<SpeakEntity> speakList = null;// 界面中的显示的聊天内容集合
	private LayoutInflater inflater = null;

	/**
	 * These are the values returned by getItemViewType. They must stay between 0 and
	 * getViewTypeCount() - 1, which here means 0 and 1.
	 */
	private int COME_MSG = 0;// 消息是对方发过来的
	private int TO_MSG = 1;// 消息是用户发送出去的

	public SpeakAdapter(Context context, List<SpeakEntity> speakList) {
		this.context = context;
		this.speakList = speakList;
		inflater = LayoutInflater.from(this.context);
	}

	// 当有新消息到来时修改内容
	public void setSpeakList(List<SpeakEntity> list) {
		this.speakList = list;
	}

	@Override
	public int getCount() {
		return speakList.size();
	}

	@Override
	public Object getItem(int position) {
		return speakList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row IDs are simply positions, so a message's ID changes when another message is inserted
		// before it.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		SpeakEntity entity = speakList.get(position);
		if (entity.isComeMsg()) {
			return COME_MSG;
		} else {
			return TO_MSG;
		}
	}

	// 获得item的view类型（左右出现）
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatHolder chatHolder = null;
		if (convertView == null) {
			// 新建
			chatHolder = new ChatHolder();

			if (speakList.get(position).isComeMsg()) {
				// 消息是从对方过来的，则使用SPEAK_FROM
				convertView = inflater.inflate(R.layout.speak_from_client, null);
			} else {
				// 消息是用户发送出去的，则使用speak_to_client
				convertView = inflater.inflate(R.layout.speak_to_client, null);
			}

			chatHolder.timeTextView = (TextView) convertView
					.findViewById(R.id.tv_chatTime);
			chatHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.tv_chatContent);
			chatHolder.userImageView = (ImageView) convertView
					.findViewById(R.id.im_userImage);

			convertView.setTag(chatHolder);
		} else {
			// 不是新建就从tag里获得对象chatHolder
			chatHolder = (ChatHolder) convertView.getTag();
		}

		chatHolder.timeTextView.setText(speakList.get(position).getChatTime());
		chatHolder.contentTextView.setText(speakList.get(position).getContent());

		// Incoming messages show the avatar their entity supplies, while outgoing ones always show
		// the app icon.
		if (speakList.get(position).isComeMsg()) {
			// 来自对方
			chatHolder.userImageView.setImageResource(speakList.get(position)
					.getUserImage());
		} else {
			// 来自用户
			chatHolder.userImageView.setImageResource(R.drawable.icon);
		}

		return convertView;
	}

	private class ChatHolder {
		private TextView timeTextView;
		private TextView contentTextView;
		private ImageView userImageView;
	}

}
