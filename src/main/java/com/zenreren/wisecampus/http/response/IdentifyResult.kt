/*
 * Wraps a server reply as a nullable error code plus a payload typed by T; the nested classes are
 * the payload shapes for login, token checking and user profile replies. Apart from data, every
 * property is a nullable var, so absent values show up as null and callers must check before use.
 */
package com.zenreren.wisecampus.http.response

/**
 *
 *@Description 用户身份认证返回信息
 *
 */

data class IdentifyResult <T>(
    var error: Int?,
    var data: T
){
    /**
     * Both the result code and the token are nullable, so a reply without a token yields null
     * rather than failing.
     */
    data class LoginResult(
        var result: Int?,
        var token: String?
    )

    /**
     * Being a nullable Boolean, result has three states: true, false or null when no value is set.
     */
    data class TokenResult(
        var result: Boolean?
    )

    /**
     * Many fields apply only to certain school levels, so null there is normal. SubjectIDs and
     * SubjectNames stay raw comma-separated strings that callers must split themselves.
     */
    data class UserInfo(
        /**
         * 用户ID
         */
        var UserID: String?,
        /**
         * 用户名
         */
        var UserName: String?,
        /**
         * 用户性别
         */
        var Gender: String?,
        /**
         * 班级Id(高中使用)
         */
        var GradeID: String?,
        /**
         * 班级名称
         */
        var GradeName: String?,
        /**
         * 年级Id(高中使用)
         */
        var GlobalGrade: String?,
        /**
         * 群组Id(初中、小学、幼儿园使用)
         */
        var GroupID: String?,
        /**
         * 群组名称(初中、小学、幼儿园使用)
         */
        var GroupName: String?,
        /**
         * 授课科目Id列表，多个用逗号分隔(高中老师使用)
         */
        var SubjectIDs: String?,
        /**
         * 授课科目名称列表，多个用逗号分隔(高中老师使用)
         */
        var SubjectNames: String?,
        /**
         * 登录用户角色
         */
        var UserType: Int?,
        /**
         * 班级类型标识
         */
        var UserClass: Int?,
        /**
         * 用户头像路径
         */
        var PhotoPath: String?,
        /**
         * 上次登录时间
         */
        var PreLoginTime: String?,
        /**
         * 上次登录IP
         */
        var PreLoginIP: String?,
        var ShortName: String?,
        var Sign: String?,
        /**
         * 学校Id
         */
        var SchoolID: String?,
        /**
         * 学校名称
         */
        var SchoolName: String?,
        /**
         * 最后修改时间
         */
        var UpdateTime: String?,
        /**
         * 重要参数：后续调用接口都需要此参数
         */
        var Token: String?,
        /**
         * 登录信息
         */
        var LoginInfo: String?,
        /**
         * 学段
         */
        var StudyLevel: String?,
        var LockerState: String?,
        var CollegeID: String?,
        var CollegeName: String?,
        var IsEnglishStu: String?,
        /**
         * 扫二维码登录时使用(其它登录没有)
         */
        var Share_Token: String?
    )
}
