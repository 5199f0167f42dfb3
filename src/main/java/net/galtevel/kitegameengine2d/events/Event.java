package net.galtevel.kitegameengine2d.events;

/**
 * 게임 이벤트 : 준비가 되면(isReady) 게임매니저가 자신의 쓰레드로 실행시킵니다.
 *              이벤트가 수행할 작업은 trigger() 메서드에 구현합니다.
 */
public abstract class Event extends Thread {

	// 이벤트 상태 : 0 (실행 전), 1 (실행 중), 3 (종료)
	private volatile int status = 0;

	@Override
	public void run() {
		status = 1;
		trigger();
		status = 3;
	}

	public int checkStatus() {
		return status;
	}

	public abstract boolean isReady();
	public abstract void trigger();
	public abstract String getEventName();
	public abstract String getEventDescription();

}
