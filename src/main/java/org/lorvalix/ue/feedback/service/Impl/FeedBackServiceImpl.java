/*
 * Spring service for component feedback that lists the entries for one component id and saves new
 * entries after stamping their time.
 */
package org.lorvalix.ue.feedback.service.Impl;

import java.util.List;

import org.lorvalix.ue.feedback.dao.FeedBackMapper;
import org.lorvalix.ue.feedback.data.FeedBack;
import org.lorvalix.ue.feedback.service.IFeedBackService;
import org.lorvalix.ue.util.TimeUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("feedBackService")
public class FeedBackServiceImpl implements IFeedBackService {

	@Autowired
	private FeedBackMapper feedBackMapper;

	@Override
	public List<FeedBack> getFeedBacksByComId(String componentId) {
		return feedBackMapper.getFeedBacksByComId(componentId);
	}

	/**
	 * 反馈时间取当前时间
	 */
	@Override
	public void saveFeedBack(FeedBack feedBack) {
		// This changes the caller's object too, so it shows the stamped time after the call.
		feedBack.setCreateTime(TimeUtil.getCurrentDateTime());
		feedBackMapper.saveFeedBack(feedBack);
	}
}
