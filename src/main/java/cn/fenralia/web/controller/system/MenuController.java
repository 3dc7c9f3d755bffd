/*
 * Serves menu data over GET requests under /menu. Two endpoints read either the full menu list or
 * the enabled-only list from MenuService, and one saves or updates a menu bound from request
 * parameters. Each handler builds a fresh BaseMessage and calls the service. On the normal path it
 * chains the message looked up through the inherited configUtil under group "public" with code
 * "0000" and attaches the result; any exception is logged and answered with code "9999" instead.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysMenu;
import cn.fenralia.system.service.MenuService;
import cn.fenralia.web.controller.common.BaseController;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desc 系统功能菜单表 前端控制器
 */
@RestController
@RequestMapping("/menu")
public class MenuController extends BaseController{
	private static final Logger logger = LoggerFactory.getLogger(MenuController.class);
	
	@Autowired
	private MenuService menuService;
	
	@GetMapping("/all")
	public BaseMessage qryAllMenus(){
		BaseMessage msg = BaseMessage.instance();
		try{
			// Data is set only after the service returns, so a failed query yields a reply with
			// the "9999" message and no list.
			List<SysMenu> menus = menuService.qryAll();
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			msg.setData(menus);
			logger.info("全部菜单信息列表查询成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常!");
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	
	/***
	 * 查询所有有效菜单集合
	 * @return
	 */
	@GetMapping("/all/enable")
	public BaseMessage qryAllMenusEnable(){
		BaseMessage msg = BaseMessage.instance();
		try{
			List<SysMenu> menus = menuService.qryAllEnable();
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			msg.setData(menus);
			logger.info("有效菜单信息列表查询成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常!");
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	/***
	 * 保存或更新菜单
	 * @return
	 */
	@GetMapping("/save")
	public BaseMessage saveOrUpdate(SysMenu sysMenu){
		BaseMessage msg = BaseMessage.instance();
		try{
			// If binding produced no object, no message or data is added before the BaseMessage is
			// returned.
			if(null !=sysMenu){
				String message = "菜单插入成功";
				// Only the log wording depends on menuId here; the same service call is made
				// whether it is null or not, and its returned menu is sent back as data.
				if(sysMenu.getMenuId() !=null){
					message = "菜单更新成功!";
				}
				//保存或更新
				SysMenu menu = menuService.saveOrUpdate(sysMenu);
				logger.info(message);
				msg.chainMessage(configUtil.getMessage("public", "0000"));
				msg.setData(menu);
			}
		}catch (Exception e) {
			logger.info("操作处理抛出异常!");
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
}
