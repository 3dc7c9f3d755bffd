/*
 * Exposes role management over GET requests under /role: paged and full listing, lookup by id,
 * deletion, create-or-update with a menu string, reading and replacing a role's menus, and a
 * description-uniqueness check. Every handler follows one pattern. It creates a BaseMessage and
 * delegates to RoleService, then chains the "public"/"0000" message from the inherited configUtil
 * on the normal path. On any exception it logs the stack trace and chains "public"/"9999". Only
 * del and isExistRoleDesc add their own logic: deletion is refused while users hold the role, and
 * the role being edited is left out of the duplicate check.
 */
package cn.fenralia.web.controller.system;

import cn.fenralia.common.model.BaseMessage;
import cn.fenralia.system.model.SysRole;
import cn.fenralia.system.model.SysUser;
import cn.fenralia.system.service.RoleService;
import cn.fenralia.web.controller.common.BaseController;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.repository.query.Param;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Desc 系统角色表 前端控制器
 */
@RestController
@RequestMapping("/role")
public class RoleController extends BaseController{
	private static final Logger logger = LoggerFactory.getLogger(RoleController.class);
	
	@Autowired
	private RoleService roleService;
	

	
	@GetMapping(value = "/list")
	public BaseMessage qryRolePage(@Param("page")int page,@Param("limit")int limit){
		BaseMessage msg = BaseMessage.instance();
		
		try{
			
			// Paged results go through setPageData rather than setData, unlike the full listing
			// below.
			msg.setPageData(roleService.qryRolesPage(page, limit));
			logger.info("角色分页列表查询成功！");
			msg.chainMessage(configUtil.getMessage("public", "0000"));
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	@GetMapping(value = "/all")
	public BaseMessage qryRoleAll(){
		BaseMessage msg = BaseMessage.instance();
		try{
			msg.setData(roleService.qryRoles());
			logger.info("角色列表查询成功！");
			msg.chainMessage(configUtil.getMessage("public", "0000"));
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	@GetMapping(value="/del")
	public BaseMessage del(@Param("roleId")String roleId){
		BaseMessage msg = BaseMessage.instance();
		try{
			// roleId arrives as text and is parsed here. A non-numeric value throws
			// NumberFormatException, lands in the catch and returns the "9999" message without
			// deleting anything.
			List<SysUser> uses = roleService.qryRoleUsers(Integer.parseInt(roleId));
			// Any user returned for the role blocks deletion with the "sys.role"/"0043" message. A
			// null list is treated like an empty one, so deletion proceeds.
			if(uses !=null && uses.size()>0){
				msg.chainMessage(configUtil.getMessage("sys.role", "0043"));
				logger.info("角色:"+roleId+"正在被有效用户使用,不能删除!");
			}else{
				//删除
				roleService.delRoles(roleId);
				logger.info("角色:"+roleId+"删除成功!");
				msg.chainMessage(configUtil.getMessage("public", "0000"));
			}
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	
	@GetMapping("/saveOrUpdate")
	public BaseMessage saveOrUpdate(SysRole sysRole,@Param("menus")String menus){
		BaseMessage msg = BaseMessage.instance();
		try{
			// menus is passed through unparsed for the service to interpret, and the reply carries
			// only a message, not the saved role.
			roleService.saveOrUpdate(sysRole,menus);
			// A non-null roleId is logged as a modification and a null one as a creation; nothing
			// else depends on this check.
			if(null !=sysRole.getRoleId()){
				logger.info("角色修改成功！");
			}else{
				logger.info("角色创建成功！");
			}
			msg.chainMessage(configUtil.getMessage("public", "0000"));
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		
		return msg;
	}
	
	@GetMapping(value = "/get")
	public BaseMessage qryRoleByRoleId(@Param("id")Integer id){
		BaseMessage msg = BaseMessage.instance();
		try{
			SysRole role = roleService.qryRoleByRoleId(id);
			msg.setData(role);
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("角色<ID:"+id+">信息查询成功！");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	@GetMapping(value = "/menus")
	public BaseMessage qryRoleMenus(@Param("roleId")Integer roleId){
		BaseMessage msg = BaseMessage.instance();
		try{
			msg.setData(roleService.qryRoleMenus(roleId));
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("获取角色:"+roleId+"关联的资源成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	@GetMapping(value = "/menus/upd")
	public BaseMessage updRoleMenus(@Param("roleId")Integer roleId, @Param("menus")String menus){
		BaseMessage msg = BaseMessage.instance();
		try{
			// Both values go straight to the service, so a failure there surfaces only as the
			// "9999" message.
			roleService.updRoleMenus(roleId, menus);
			msg.chainMessage(configUtil.getMessage("public", "0000"));
			logger.info("更新角色:"+roleId+"关联的资源成功!");
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	@GetMapping("/isExist")
	public BaseMessage isExistRoleDesc(@Param("roleDesc")String roleDesc,@Param("roleId")String roleId){
		BaseMessage msg = BaseMessage.instance();
		try{
			// The data flag ends up true only when a role with this description exists and it is
			// not the role being edited.
			SysRole sysRole  = roleService.qryRoleByRoleDesc(roleDesc);
			if(null !=sysRole){
				//更新角色排除本身
				if(StringUtils.isNotBlank(roleId) && sysRole.getRoleId()==Integer.parseInt(roleId)){
					logger.info("正在更新角色: "+roleDesc+" 本身,可以使用此ID");
					msg.setData(false);
				}else{
					logger.info("已经存在该角色ID,禁止使用!");
					msg.setData(true);
				}
			}else{
				logger.info("不存在该角色ID,可以使用!");
				msg.setData(false);
			}
			msg.chainMessage(configUtil.getMessage("public", "0000"));
		}catch (Exception e) {
			logger.info("操作处理抛出异常！",e);
			msg.chainMessage(configUtil.getMessage("public", "9999"));
		}
		return msg;
	}
	
	
	
}
