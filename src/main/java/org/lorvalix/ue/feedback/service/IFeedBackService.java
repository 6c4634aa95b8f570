/*
 * Service contract for component feedback that fetches the list for a component id and stores a
 * new entry.
 */
package org.lorvalix.ue.feedback.service;

import java.util.List;

import org.lorvalix.ue.feedback.data.FeedBack;

public interface IFeedBackService {
	/**
	 * 根据组件id获取留言列表
	 * @param componentId
	 * @return
	 */
	public List<FeedBack> getFeedBacksByComId(String componentId);
	
	public void saveFeedBack(FeedBack feedBack);
}
