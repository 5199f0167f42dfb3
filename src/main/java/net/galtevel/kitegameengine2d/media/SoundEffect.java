package net.galtevel.kitegameengine2d.media;

/**
 * 효과음 정보 : SoundPool이 부여한 샘플 id, 재생 우선순위, 로딩 완료 여부
 */
public class SoundEffect {

	private int id;
	private int priority;
	private volatile boolean loaded = false;

	public SoundEffect(int nId, int nPriority) {
		id = nId;
		priority = nPriority;
	}

	public int getId() {
		return id;
	}

	public int getPriority() {
		return priority;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean bLoaded) {
		loaded = bLoaded;
	}

}
