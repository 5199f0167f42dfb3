package net.galtevel.kitegameengine2d.events;

import java.util.ArrayList;

/**
 * Quest 이벤트 : 연속된 여러 개의 이벤트를 차례대로 실행합니다.
 *              여러 이벤트가 하나의 목표를 달성하기 위해 밀접하게 연결되 있을 경우,
 *              이벤트를 하나의 퀘스트로 관리할 수 있습니다.
 */

public abstract class Quest extends Event {

	// 이벤트 상태 값 상수
	public static final int STATUS_CREATED = 0;
	public static final int STATUS_STARTED = 1;
	public static final int STATUS_CHANGED = 2;
	public static final int STATUS_ACTIVATED = 3;
	public static final int STATUS_NOTIFIED = 4;
	public static final int STATUS_FINISHED = 5;
	
	/**
	 * 퀘스트 데이터
	 */
	private String name;
	private String description;
	
	private ArrayList<Event> taskList = new ArrayList<Event>();
	private int taskIndex = 0;
	
	private volatile int status = STATUS_CREATED;
	
	
	@Override
	public boolean isReady() {
		return true;
	}
	
	@Override
	public void trigger() {
		// onStart gets the live list, so tasks it adds are run, because the loop re-reads size().
		onStart(taskList);
		for(int a = 0; a < taskList.size(); a++) {
			taskIndex = a;
			status = STATUS_CHANGED;
			
			// Each step waits until the game loop has set STATUS_NOTIFIED and called notify on
			// this quest; a notify that comes before the wait is kept by the status. An interrupt
			// is swallowed and also moves on to the next task.
			synchronized(this) {
				try {				
					while(status != STATUS_NOTIFIED)
						wait();
				} catch(Exception e) {}
			}
		}
		onSucceed();
		status = STATUS_FINISHED;
	}

	@Override
	public int checkStatus() {
		return status;
	}
	
	public void setStatus(int nStatus) {
		status = nStatus;
	}
	
	public String getQuestName() {
		return name;
	}
	
	public void setQuestName(String strQuestName) {
		name = strQuestName;
	}
	
	public String getQuestDescription() {
		return description;
	}

	public void setQuestDescription(String strQuestDescription) {
		description = strQuestDescription;
	}

	public abstract void onStart(ArrayList<Event> taskList);
	public abstract void onSucceed();
	
	@Override
	public String getEventName() {
		return getQuestName();
	}
	
	@Override
	public String getEventDescription() {
		return getQuestDescription();
	}
	
	/**
	 * Returns task 0 before trigger starts, and throws if the list is empty.
	 */
	public Event getCurrentEvent() {
		return taskList.get(taskIndex);
	}

}
