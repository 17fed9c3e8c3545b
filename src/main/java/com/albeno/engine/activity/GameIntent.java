/*
 * Describes one screen transition: the screen leaving, the screen arriving, the animation each
 * plays, whether the leaving screen is destroyed, and a result slot. Every constructor ends in the
 * five-argument one, leaving missing actions null and killSource false. Both screens hold the same
 * instance, so a result stored by the target is read by the source.
 */
package com.albeno.engine.activity;

import com.albeno.engine.actions.Action;

public class GameIntent {
/**
 * A null source makes the start methods skip all source handling, as with the constructors that
 * take no source.
 */
private GameActivity mSource = null;
private GameActivity mTarget = null;
private Action mSourceAction = null;
private Action mTargetAction = null;
private boolean mKillSource = false;

private Object mObject = null;
/**
 * Stays 0 when the target never sets it.
 */
private int mReturnValue = 0;

public GameIntent(GameActivity source,GameActivity target,
		Action sourceAction,Action targetAction,boolean killSource){
	this.mSource = source;
	this.mTarget = target;
	this.mSourceAction = sourceAction;
	this.mTargetAction = targetAction;
	this.mKillSource = killSource;
}
public GameIntent(GameActivity source, GameActivity target,
		boolean killSource){
	this(source,target,null,null,killSource);
}
public GameIntent(GameActivity target,Action targetAction){
	this(null,target,null,targetAction,false);
}
public GameIntent(GameActivity target,Action targetAction,
		boolean killSource){
	this(null,target,null,targetAction,killSource);
}
public GameIntent(GameActivity source,GameActivity target){
	this(source,target,false);
}
public GameIntent(GameActivity source,GameActivity target,
		Action targetAction){ 
	this(source,target,null,targetAction,false);
}
public GameIntent(GameActivity source,GameActivity target
		, Action sourceAction , Action targetAction){
	this(source,target,sourceAction,targetAction,false);
}
public GameIntent(GameActivity target){
	this(null,target,false);
}
/**
 * Without a source this flag has no effect, since the start methods read it only for a non-null
 * source.
 */
public GameIntent(GameActivity target,boolean killSource){
	this(null,target,null,null,killSource);
}
public GameActivity getSource() {
	return mSource;
}
public GameActivity getTarget() {
	return mTarget;
}
public boolean isKillSource() {
	return mKillSource;
}
public void setObject(Object obj){
	mObject = obj;
}

public int getReturnValue() {
	return mReturnValue;
}
public void setReturnValue(int returnValue) {
	this.mReturnValue = returnValue;
}
public Action getSourceAction() {
	return mSourceAction;
}
public Action getTargetAction() {
	return mTargetAction;
}
public Object getObject() {
	return mObject;
}
}
