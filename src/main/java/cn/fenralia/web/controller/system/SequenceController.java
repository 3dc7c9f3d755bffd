/*
 * Handles sequence definitions over GET requests under /seq: paged listing, single lookup,
 * deletion, saving a sequence with its rules, and checking whether a sequence code is taken. Each
 * handler creates a BaseMessage and delegates to SequenceService. It chains the "public"/"0000"
 * message from the inherited configUtil when the call returns, or logs the exception and chains
 * "public"/"9999". saveSeq is the only handler that transforms its input, turning a JSON string
 * into rule objects before the service sees them.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysSeqRule;
import cn.fenralia.system.model.SysSequence;
import cn.fenralia.system.service.SequenceService;
import cn.fenralia.web.controller.common.BaseController;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desc 系统流水序列表 前端控制器
 */
@RestController
@RequestMapping("/seq")
public class SequenceController extends BaseController{
	private static final Logger logger = LoggerFactory.getLogger(SequenceController.class);
	
	@Autowired
	private SequenceService sequenceService;
	
	
	/**
	 * 序列规则分页列表查询
	 * @param page
	 * @param limit
	 * @return
	 */
	@GetMapping("/list/page")
	public BaseMessage qrySeqPageList(@Param("page")Integer page,@Param("limit")Integer limit){
		//构建返回值
		BaseMessage msg = BaseMessage.instance();
		try{
			//构建返回值
			msg.setPageData(sequenceService.qrySeqPageList(page, limit));
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("序列号分页列表查询成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	/**
	 * 序列规则查询
	 * @param seqId
	 * @return
	 */
	@GetMapping(value = "/get")
	public BaseMessage qrySeq(@Param("seqId")Integer seqId){
		//构建返回值
		BaseMessage msg = BaseMessage.instance();
		try{
			// The result is set as data without a null check, so an unknown id still gets the
			// "0000" message unless the service throws.
			SysSequence seq = sequenceService.qrySeq(seqId);
			//构建返回值
			msg.setData(seq);
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("序列号查询成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	/**
	 * 删除序列表,级联删除序列规则表
	 * @param seqId
	 * @return
	 */
	@GetMapping(value = "/del")
	public BaseMessage delSeq(@Param("seqId")Integer seqId){
		//构建返回
		BaseMessage msg = BaseMessage.instance();
		try{
			// No existence check is made here; the reply only reflects whether the service call
			// threw.
			sequenceService.delSeq(seqId);
			//构建返回
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("序列号删除成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	/**
	 * 保存编码（包含更新和插入）
	 * @param sysSequence
	 * @param rulesJson
	 * @return
	 */
	@GetMapping("/save")
	public BaseMessage saveSeq(SysSequence sysSequence,@Param("rulesJson")String rulesJson){
		//构建返回
		BaseMessage msg = BaseMessage.instance();
		try{
			// A TypeToken is needed because Gson given a plain List.class would lose the element
			// type and produce maps instead of SysSeqRule objects. Malformed JSON throws, is
			// caught, and skips the save entirely. The sequence's own fields come from request
			// binding, not from the JSON.
			List<SysSeqRule> sysSeqRules = new Gson().fromJson(rulesJson, new TypeToken<List<SysSeqRule>>(){}.getType());
			sequenceService.saveSeq(sysSequence, sysSeqRules);
			//构建返回
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("序列号保存成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	/**
	 * 验证序列码是否已经存在
	 * @param seqId 为空表示插入操作
	 * @return true 表示存在  false表示不存在
	 */
	@GetMapping("/isExist")
	public BaseMessage isExist(@Param("seqCode")String seqCode,@Param("seqId")Integer seqId){
		//返回对象
		BaseMessage msg = BaseMessage.instance();
		try{
			// Both the code and the id go to the service, and the boolean result is returned as
			// data unchanged.
			boolean isExist = sequenceService.isExistCode(seqCode,seqId);
			//构建返回
			msg.setData(isExist);
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			// The placeholders take the code and then one of two wording fragments chosen by the
			// flag.
			logger.info("编码【{}】{}存在!",seqCode,isExist?"已经" : "不");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
}
