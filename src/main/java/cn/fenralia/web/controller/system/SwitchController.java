/*
 * Lists system switch settings and changes one switch through GET requests under /switch. Listing
 * simply relays SwitchService data with the "public"/"0000" message from the inherited configUtil.
 * A change is validated here before the service is called. The value must be non-blank and read as
 * true or false ignoring case; otherwise the reply carries "sys.switch"/"0061" and the service is
 * not called. Any exception, including one thrown inside the service, yields "public"/"9999".
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysSwitch;
import cn.fenralia.system.service.SwitchService;
import cn.fenralia.web.controller.common.BaseController;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desc   系统控制表 前端控制器
 */
@RestController
@RequestMapping("/switch")
public class SwitchController extends BaseController {
	private static final Logger logger = LoggerFactory.getLogger(SwitchController.class);
	
	@Autowired
	private SwitchService switchService;
	
	/**
	 * 获取系统开关配置信息集合
	 * @return
	 */
	@GetMapping("/list")
	public BaseMessage qrySwitchList(){
		//构造返回对象
		BaseMessage msg = BaseMessage.instance();
		try{
			//构造返回值
			msg.setData(switchService.qrySwitchList());
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("系统开关列表查询成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
		
	}
	/**
	 * 系统开关配置变更
	 * @param sysSwitch
	 * @return
	 */
	@GetMapping(value = "/change")
	public BaseMessage changeSwitch(SysSwitch sysSwitch){
		//构造返回对象
		BaseMessage msg = BaseMessage.instance();
		try{
			String switchValue = sysSwitch.getSwitchValue();
			String switchType = sysSwitch.getSwitchType();
			//值不为空
			if(StringUtils.isNotBlank(switchValue)){
				//值为true/false
				if("true".equalsIgnoreCase(switchValue) || "false".equalsIgnoreCase(switchValue)){
					switchService.changeSwitch(sysSwitch);
					//构造返回对象
					msg.chainMessage(configUtil.getMessage("public", "0000"));
					logger.info("系统开关变更成功!==>{} change to {}",switchType,switchValue);
				}else{
					// The same "0061" code is used here and for a blank value; only the log line
					// tells the two failures apart.
					msg.chainMessage(configUtil.getMessage("sys.switch", "0061"));
					logger.info("系统开关变更失败,传入值不符合值域规范true/false!==> {} value is {}",switchType,switchValue);
				}
			}else{
				msg.chainMessage(configUtil.getMessage("sys.switch", "0061"));
				logger.info("系统开关变更失败,传入值为空!");
			}
			
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
}
