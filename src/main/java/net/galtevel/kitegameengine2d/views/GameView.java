package net.galtevel.kitegameengine2d.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.galtevel.kitegameengine2d.Directions;
import net.galtevel.kitegameengine2d.KiteMap;
import net.galtevel.kitegameengine2d.events.Event;
import net.galtevel.kitegameengine2d.events.Quest;
import net.galtevel.kitegameengine2d.media.AudioPlayer;
import net.galtevel.kitegameengine2d.objects.KiteObject;
import net.galtevel.kitegameengine2d.objects.Player;
import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.ImageManager;
import net.galtevel.kitegameengine2d.utils.KiteTimer;
import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.utils.Units;

/**
 * 게임 무대를 표시하는 상위 클래스.
 * <p>
 * 게임 오브젝트와 게임 이벤트를 총괄 관리하는 GameManager 쓰레드를
 * 탑재하고 있다. 따라서 이 객체를 기반으로 {@link KiteObject} 게임 오브젝트를 배치,
 * 관리하는 것이 가능하다. 아울러 {@link #waitFor(int)} 함수와
 * {@link #addEvent(Event)}, {@link #addQuest(Quest)} 함수를 이용해 캐릭터 이동, 대화 등의
 * 특정한 게임 시나리오를 재현하는 것도 가능하다.
 *
 */
public abstract class GameView extends SurfaceView implements SurfaceHolder.Callback, KiteView, Directions {

    /**
     * setFps() rejects values outside FPS_MIN to FPS_MAX, so fps stays within 12 to 60.
     */
    protected static final int FPS_DEFAULT = 30; // 기본 fps (초당 프레임 수)
    protected static final int FPS_MIN = 12;     // 애니메이션 최소 fps (초당 프레임 수)
    protected static final int FPS_MAX = 60;     // 애니메이션 최대 fps (초당 프레임 수)

    private int fps = FPS_DEFAULT;
    private int width;
    private int height;

    private KiteMap map;  // 배경지도 객체

    /* 오브젝트 모음 (실시간 조작용) */
    private Player player;      // 전역에서 접근 가능한 플레이어 객체 변수
    private ArrayList<KiteObject> objectList = new ArrayList<KiteObject>();
    private ArrayList<KiteView> childViewList = new ArrayList<KiteView>();  // GameView에 추가된 각종 자식객체 리스트

    private GameManager gameManager;
    private SurfaceHolder holder;
    private boolean alive = true;  // remove() 함수가 호출되기 전까지는 true, remove() 함수가 호출되면 false

    protected Context context;
    protected Resources res;

    /**
     * KPH and KPV stay 0 until the first surfaceChanged() copies them from Units; onGameStart()
     * runs after that, but the constructor runs before it.
     */
    protected float KPH;  // 가로 단위(KPH)
    protected float KPV;  // 세로 단위(KPV)
    protected float GPF = 0.4f;  // GPF : 전역 이동속도 (기본값 = 0.4f)


    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs); // 부모 클래스의 생성자 호출
        this.context = context;

        // 안드로이드의 Holder 등록
        holder = getHolder();
        holder.addCallback(this);

        // 게임 엔진의 각종 유틸 클래스(이미지 로더, 시간계산기) 초기화
        res = getResources();

        // These static helpers are set up before the view has a size; Units needs the size and is
        // set up in the first surfaceChanged().
        ImageManager.init(res);  // 이미지 관리자 객체를 초기화
        KiteTimer.init(this);  // 쓰레드의 타이머 관리 객체 초기화
        Calculator.init(this);  // 계산기 초기화
        AudioPlayer.init(context); // 배경음악 재생장치 초기화
    }

    /**
     * 게임 시작시 최초로 호출되는 추상함수입니다.
     *
     * GameView 기반클래스를 상속받는 클래스에서 구현하며,
     * Player 객체의 초기화나 기타 게임실행에 필요한 준비를 합니다.
     */
    protected abstract void onGameStart();


    /**
     * 현재 초당 프레임 전환 횟수를 반환합니다.
     *
     * @return FPS
     */
    public int getFps() {
        return fps;
    }

    /**
     * 전역 이동속도(GPF)를 반환합니다.
     *
     * @return GPF
     */
    public float getGPF() {
        return GPF;
    }

    /**
     * 초당 프레임 전환 횟수를 지정합니다. FPS 가 높을수록 부드러운 에니메이션 구현이 가능하나, 그만큼 cpu 부하가 커지므로 적절히 선택을 해야 합니다.
     *
     * @param fps FPS 를 지정 (기본값 권장 30: Min 12 ~ Max 60)
     */
    protected void setFps(int fps) {
        // Out-of-range values are logged and the previous fps is kept.
        if(fps < FPS_MIN || fps > FPS_MAX) {
            Log.show("KiteGameView.setFps() : FPS 값은 " + FPS_MIN + " 이상, " + FPS_MAX + " 이하로 설정해야 합니다.");
            return;
        }

        this.fps = fps;
    }

    /**
     * 게임에 사용될 맵을 지정한다.
     *
     * @param map 게임에 사용될 KiteMap 객체
     */
    protected void setMap(KiteMap map) {
        this.map = map;
    }

    /**
     * 현재 게임에서 사용 중인 맵의 이름을 리턴합니다. (맵 등록은 {@link #setMap(KiteMap)} 함수 참조)
     *
     * @return 맵의 이름 스트링
     */
    protected String getMapName() {
        // map is null until setMap() and again after remove(). drawCanvas() reads it every frame,
        // so onGameStart() must set a map.
        return map.getName();
    }

    /**
     * 현재 게임의 배경화면(배경지도)을 지정한다.
     *
     * @param resId  리소스 아이디 (R.drawable. ... )
     * @param width  화면에 표시될 가로 크기
     * @param height 화면에 표시될 세로 크기
     */
    protected void setMapBackground(int resId, int width, int height) {
        // 맵에 배경이미지를 지정
        map.setBackgroundImage(resId, width, height);
    }

    /**
     * 플레이어 변수 등록: Player 객체 생성 후 setPlayer() 함수를 호출하여 현재 실행중인 게임의 플레이어 객체 변수로 등록합니다.
     *
     * @param player 플레이어 객체
     */
    protected void setPlayer(Player player) {
        this.player = player;
    }

    /**
     * 플레이어를 제거합니다.
     */
    protected void removePlayer(Player player) {
        // Clears the current player whatever argument is passed.
        this.player = null;
    }

    /**
     * 플레이어 객체 변수를 반환합니다. GameView 의 {@link #setPlayer(Player)} 함수로 플레이어 오브젝트 변수를 등록하지 않았을 경우 null 이 반환되므로 사용시 주의가 필요합니다.
     *
     * @return 등록한 플레이어 객체 변수
     */
    public Player getPlayer() {
        return player;
    }

    /**
     * 게임 오브젝트를 등록합니다. Player 객체는 게임 오브젝트가 아니므로 {@link #setPlayer(Player)} 함수를 써야합니다.
     *
     * @param object 등록할 오브젝트
     */
    public void addObject(KiteObject object) {
        // Duplicates are allowed; removeObject() removes only the first occurrence. The holder's
        // lock keeps the list still while a frame is drawn.
        synchronized (holder) {
            objectList.add(object);
        }
    }

    /**
     * 등록된 게임 오브젝트를 해제합니다.
     *
     * @param object 해제할 오브젝트 변수
     */
    public void removeObject(KiteObject object) {
        synchronized (holder) {
            objectList.remove(object);
        }
    }

    /**
     * GameView 에 자식객체(KiteTextView, KiteImageView, Conversation 등)를 등록합니다.
     * <p>
     * GameView 클래스의 remove() 함수가 호출되면, 등록된 자식객체들의 remove() 함수도 자동으로 호출됩니다.
     *
     * @param view 등록할 자식객체
     */
    public void addChildView(KiteView view) {
        childViewList.add(view);
    }

    /**
     * GameView 참조 리스트에서 자식객체를 제거합니다.
     * <p>
     * 자식객체의 remove() 함수를 개별 호출했을 경우 GameView 참조 리스트에서 자식객체를 제거시켜야 합니다.
     *
     * @param view 메모리에서 삭제된 자식객체
     */
    public void removeChildView(KiteView view) {
        childViewList.remove(view);
    }

    /**
     * GameView 에 등록된 게임 오브젝트 리스트를 반환합니다.
     */
    public ArrayList<KiteObject> getObjectList() {
        // Returns the live list used for drawing and touch dispatch, not a copy.
        return objectList;
    }

    /**
     * GameView 의 Context를 반환합니다.
     * <p>
     * context 변수는 protected 선언 되었기 때문에 밖에서 접근이 되지 않아 별도의 함수로 context 를 받아야 합니다.
     *
     * @return 해당 GameView 의 context
     *
     */
    public Context getGameViewContext() {
        return context;
    }

    /**
     * 원하는 시간(ms 단위, 1000은 1초)만큼 현재 쓰레드를 sleep 상태로 만든다.
     */
    protected void waitFor(int millis) {
        try {
            // An interruption ends the sleep early without notice. Called on the UI thread, this
            // stalls touch handling for the whole delay.
            Thread.sleep(millis);
        } catch (Exception e) {}
    }

    /**
     * 게임매니저에 게임 이벤트(에니메이션 조작)를 등록합니다. 이벤트는 등록 즉시 실행되진 않으며 리스트에 보관되었다가
     * 준비가 되면 게임매니저가 실행시킵니다.
     *
     * @param event 구현할 게임 이벤트 객체 변수
     */
    public void addEvent(Event event) {
        // gameManager exists only from the first surfaceChanged() on. onGameStart() runs after it
        // is started, so events can be added there, but a call before that throws
        // NullPointerException.
        gameManager.addEvent(event);
    }

    /**
     * 원하는 시간(ms 단위, 1000은 1초)이 지난 후에 게임매니저에 게임 이벤트를 등록합니다. 이벤트는 등록 즉시 실행되진 않으며 리스트에 보관되었다가
     * 준비가 되면 게임매니저가 실행시킵니다.
     *
     * @param event 구현할 게임 이벤트 객체 변수
     * @param millis 이벤트 등록 지연시간
     */
    public void addEvent(final Event event, final int millis) {
    	// Registration happens on a new thread after the delay, so removeEvent() during the delay
    	// cannot cancel it.
    	new Thread() { public void run() {
            try {
                Thread.sleep(millis);
            } catch (Exception e) {}

            gameManager.addEvent(event);
    	}}.start();
    }

    /**
     * 대기중인 게임 이벤트를 취소합니다. 단, 이미 실행된 이벤트 스레드는 종료하지 않습니다.
     *
     * @param event 취소할 게임 이벤트 객체 변수
     */
    protected void removeEvent(Event event) {
        gameManager.removeEvent(event);
    }

    /**
     * 게임매니저에 게임 퀘스트를 등록합니다. 퀘스트는 등록 즉시 실행되진 않으며 리스트에 보관되었다가
     * 준비가 되면 게임매니저가 실행시킵니다. (자세한 사항은 {@link Quest} 클래스 참조).
     *
     * @param quest 구현할 게임 퀘스트 객체 변수
     */
    protected void addQuest(Quest quest) {
        gameManager.addQuest(quest);
    }

    /**
     * 원하는 시간(ms 단위)이 지난 후에 게임매니저에 게임 퀘스트를 등록합니다.
     *
     * @param quest 구현할 게임 퀘스트 객체 변수
     * @param millis 퀘스트 등록 지연시간
     */
    protected void addQuest(final Quest quest, final int millis) {
        // As with the delayed addEvent(), removeQuest() during the delay cannot cancel it.
        new Thread() { public void run() {
            try {
                Thread.sleep(millis);
            } catch (Exception e) {}

            gameManager.addQuest(quest);
        }}.start();
    }

    /**
     * 게임매니저에 등록한 퀘스트를 취소합니다.
     *
     * @param quest 구현할 게임 퀘스트 객체 변수
     */
    protected void removeQuest(Quest quest) {
        gameManager.removeQuest(quest);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * surfaceChanged() 콜백함수는 최초시작시, 앱이 다시 활성화될 때, 가로/세로 전환시에 발생한다.
     * 최초 호출시에는 게임을 초기화하여 시작하고, 그 이후에는 게임을 재개한다.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder,
        int format, int frameWidth, int frameHeight) {

        // 첫 번째 surfaceChanged() 호출시
        if(width == 0 || height == 0) {

            // 너비, 높이를 구한다.
            width = getWidth();
            height = getHeight();

            // 가로/세로 단위(KPH/KPV)를 구한다.
            Units.init(res.getConfiguration().orientation, width, height);
            KPH = Units.KPH;
            KPV = Units.KPV;

            // Started before onGameStart() so that addEvent() and addQuest() called from it have a
            // target.
            gameManager = new GameManager();
            gameManager.start();

            // 게임의 시작
            onGameStart();

            Log.show("KiteGameView.surfaceChanged() : KiteGameView가 생성되었습니다.");
        }
        else { // 두 번째 호출부터는 게임을 재개한다.
            // 대기중인 게임쓰레드를 다시 시작시킨다.
            gameManager.resumeTask();

            // 배경음악 재생
            AudioPlayer.playBGM();

            Log.show("KiteGameView.surfaceChanged() : 게임 재개");
        }
    }

    /**
     * 서피스가 파괴될때의 콜백함수. 앱 비활성화(휴대폰 화면 끄기, 앱 백그라운드 감추기 등) 시 호출되며,
     * **게임쓰레드를 일시정지** 시키고, 배경음악이 재생중이면 **배경음악을 일시정지** 시킨다.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 게임쓰레드를 일시정지
        gameManager.pauseTask();

        // 배경음악 일시정지
        if(AudioPlayer.isPlayingBGM() == true) {
            AudioPlayer.pauseBGM();

            Log.show("KiteGameView.surfaceChanged() : 게임 일시정지");
        }
    }

    /**
     * 게임 화면을 종료시킨다. 게임쓰레드를 종료하고 배경음악을 중지한다.
     */
    public void finish() {
        // 게임쓰레드를 종료시킨다.
        gameManager.stopTask();

        // 배경음악을 중지한다.
        AudioPlayer.stopBGM();

        Log.show("KiteGameView.surfaceChanged() : 게임 종료");
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    /**
     * 메모리 상에서 완전히 이 객체를 제거합니다. 이 객체가 자식객체(ex. Conversation)를 포함하고 있을 경우에는 자식객체도 모두 제거합니다.
     *
     * WARNING: 이 함수를 통해 리소스를 삭제하면 다시 GameView 가 실행되지 않으므로 반드시 객체를 완전히 제거할때만 호출해야 합니다.
     */
    public void remove() {
        ((Activity)context).runOnUiThread(new Runnable() { public void run() {
        // Cleared first so touches arriving during teardown are ignored.
        alive = false;

        // 게임쓰레드 종료
        gameManager.stopTask();

        // 시각 객체 해지
        ViewGroup parentView = ((Activity)context).findViewById(android.R.id.content); // 콘텐츠 뷰 안의 부모 뷰 묶음(FrameLayout)
        parentView.removeView(GameView.this);    // 콘텐츠 뷰에서 GameView를 제거

        // GameView에 등록된 자식 객체들 모두 해지
        while(childViewList.size() > 0) {
            // Always takes index 0, so each child's remove() must call removeChildView() before
            // returning, otherwise this loop never ends.
            KiteView child = childViewList.get(0);
            child.remove();
        }
        // From here on the lists are null; onTouchEvent() relies on alive being false to return
        // before reaching them.
        childViewList = null;

        // GameView에 등록된 객체 모두 소멸시키기
        objectList = null;
        player = null;
        map = null;
        }});
    }

    public boolean onTouchEvent(MotionEvent event) {
        if(alive == false) return true;

        float x = event.getX();
        float y = event.getY();
        boolean pressed = (event.getActionMasked() == MotionEvent.ACTION_DOWN);

        // 플레이어가 눌렸을 경우 플레이어에게 터치이벤트를 전달
        if(player != null && player.includes(x, y)) {
            if(pressed) player.onPress(event);
            player.onTouchEvent(event);
        }

        // 게임 오브젝트 : 등록된 오브젝트 중에 눌렸을 경우 전달
        synchronized (holder) {
            for(KiteObject object : objectList) {
                if(object.includes(x, y)) {
                    if(pressed) object.onPress(event);
                    object.onTouchEvent(event);
                }
            }
        }

        return true;
    }

    /**
     * 게임 루프를 실행하는 쓰레드. 화면 드로잉, 퀘스트와 이벤트 체크, 오브젝트 이동을 처리한다.
     */
    private class GameManager extends Thread {

        /**
         * running ends the loop; waiting pauses it after the current frame until resumeTask().
         */
        private volatile boolean running = true;
        private volatile boolean waiting = false;
        private Paint paintWhiteText;

        private ArrayList<Event> eventList = new ArrayList<Event>();
        private ArrayList<Quest> questList = new ArrayList<Quest>();
        /**
         * Scratch fields for checkQuests() and checkEvents(), used only by the game thread.
         */
        private int tempQuestSize;
        private Quest tempQuest;
        private int tempSize;
        private Event tempEvent;

        public void run() {
            Canvas canvas = null;

            // 페인트 객체 초기화
            initPaints();

            // 스레드 시작
            KiteTimer.checkTime();  // KiteTimer 의 시간 측정 시작
            while(running) {
                try {
                    // 스레드에 의해 실행되는 루프 부분이다.
                    // 스레드의 일시정지와 종료를 위해 루프문을 사용하고
                    // 변수(running, waiting)로 간단한 플래그 처리를 하였다.

                    // 캔버스 얻기 - 캔버스가 있어야 화면에 그릴수 있다.
                    canvas = holder.lockCanvas();

                    // lockCanvas() can return null while the surface is not ready; drawing is then
                    // skipped, but quests, events and movement still run. Once stopTask() has
                    // recycled the images, nothing more is drawn.
                    synchronized (holder) {
                        // 캔버스를 이용하는 그래픽 처리를 여기서 수행한다.
                        if(canvas != null && running) {
                            /* 화면 드로잉 */
                            drawCanvas(canvas);
                        }
                    }

                    // 퀘스트 체크
                    checkQuests();

                    // 이벤트 체크
                    checkEvents();

                    // 오브젝트 움직임 처리
                    moveObjects();

                    Thread.sleep(KiteTimer.getDrawingInterval());

                    // 멈추어야 하면 캔버스를 반납하고 스레드를 멈춘다.
                    synchronized (this) {
                        if (waiting && canvas != null) {
                            holder.unlockCanvasAndPost(canvas);
                            canvas = null;
                        }
                        // Waits on this thread object, the same monitor resumeTask() notifies; the
                        // flag is read under it, so a resume cannot slip in before wait().
                        while (waiting)
                            wait();
                    }

                    // 스레드가 멈춘 시간부터 다시 측정을 시작함
                    KiteTimer.checkTime();

                } catch (Exception e) {
                    // An exception in one frame is logged and the loop goes on with the next
                    // frame.
                    Log.show("KiteGameView.DrawingManager.run() 에서 예외 발생 : " + e.getMessage());
                }finally {
                    // 캔버스 사용이 끝나면 반납한다. (예외가 발생하더라도 반납한다.!)
                    if(canvas != null)
                        holder.unlockCanvasAndPost(canvas);
                }
            }

            // 스레드 종료 후 화면을 지우기 위해 한번 클리어 작업을 하고 종료한다.
            synchronized (holder) {
                // One last black frame after the loop leaves the surface cleared.
                canvas = holder.lockCanvas(); // 캔버스잠금
                if(canvas != null) {
                    clearCanvas(canvas);  // 화면 캔버스 클리어

                    holder.unlockCanvasAndPost(canvas);
                }
            }
        }

        // 퀘스트 리스트의 객체들의 상태를 체크한다.
        private synchronized void checkQuests() {
            // Transitions made here: 0 with isReady() true becomes 1 and the quest thread starts;
            // 2 queues the current event and becomes 3; 3 becomes 4 and wakes the quest once that
            // event reports status 3; 5 is removed. Other statuses are left alone.
            tempQuestSize = questList.size();
            for(int i = 0; i < tempQuestSize; i++) {
                tempQuest = questList.get(i);
                switch(tempQuest.checkStatus()) {
                case Quest.STATUS_CREATED:
                    // 준비된 퀘스트의 쓰레드를 시작한다.
                    if(tempQuest.isReady() == true) {
                        tempQuest.setStatus(Quest.STATUS_STARTED);
                        // 쓰레드 시작
                        tempQuest.start();
                    }
                    break;
                case Quest.STATUS_CHANGED:
                    // 퀘스트의 현재 이벤트를 등록한다.
                    addEvent(tempQuest.getCurrentEvent());
                    tempQuest.setStatus(Quest.STATUS_ACTIVATED);
                    break;
                case Quest.STATUS_ACTIVATED:
                    // 플레이 중인 이벤트가 종료되었을 경우 대기중인 퀘스트 쓰레드를 깨운다.
                    if(tempQuest.getCurrentEvent().checkStatus() == 3) {
                        tempQuest.setStatus(Quest.STATUS_NOTIFIED);

                        // notify() must hold the quest's own monitor.
                        synchronized (tempQuest) {
                            tempQuest.notify();
                        }
                    }
                    break;
                case Quest.STATUS_FINISHED:
                    // Stepping i and the size back keeps the element that shifts into this slot
                    // from being skipped; removing index 2 of 5 moves the old index 3 to 2.
                    questList.remove(tempQuest);  // 완료된 퀘스트는 즉시 리스트에서 제거한다.
                    i--;
                    tempQuestSize--;
                    break;
                }
            }
        }

        // 이벤트 리스트에서 준비된 객체를 꺼내어 실행시킨다.
        private synchronized void checkEvents() {
            tempSize = eventList.size();
            for(int i = 0; i < tempSize; i++) {
                tempEvent = eventList.get(i);
                // Ready events are removed and started once; events not yet ready stay for later
                // frames.
                if(tempEvent.isReady() == true) {
                    // 이벤트 리스트에서 객체를 삭제한다.
                    eventList.remove(i);
                    i--;
                    tempSize--;

                    // 이벤트 쓰레드를 실행한다.
                    tempEvent.start();
                }
            }
        }

        // 플레이어를 움직인다.
        private void moveObjects() {
            // Only the player is moved here; registered objects are drawn but not moved by the
            // loop.
            if(player != null)
                player.move();
        }

        /**
         * 문자 출력에 사용할 페인트 객체를 설정한다.
         */
        private void initPaints() {
            // 흰색 문자용 페인트
            paintWhiteText = new Paint(Paint.LINEAR_TEXT_FLAG);
            paintWhiteText.setColor(0xffefefdf);
            paintWhiteText.setTextSize(22 * Units.KPV);
            paintWhiteText.setTypeface(Typeface.create(Typeface.SERIF, Typeface.BOLD));
        }

        /**
         * 배경지도, 게임 오브젝트, 플레이어를 출력한다.
         * @param canvas 그림을 그릴 캔버스 대상
         */
        private void drawCanvas(Canvas canvas) {

            // 화면을 클리어한다.
            clearCanvas(canvas);

            // 해당 맵에 배경이 있다면 배경이미지 그리기
            if(map.getBackgroundImage() != null)
                canvas.drawBitmap(map.getBackgroundImage(), 0, 0, null);

            // 모든 게임 오브젝트 그리기
            for(KiteObject object : objectList) {
                Bitmap image = object.getCurrentImage();
                if(image == null)
                    continue;

                // Coordinates are centres: an image 100 wide and 60 high at (200, 150) is drawn
                // from (150, 120). Objects go over the background and under the player.
                canvas.drawBitmap(image, object.getX() - object.getWidth() / 2f, object.getY() - object.getHeight() / 2f, null);
            }

            // 플레이어 오브젝트 그리기
            if(player != null) {
                Bitmap image = player.getCurrentImage();
                if(image != null)
                    canvas.drawBitmap(image, player.getX() - player.getWidth() / 2f, player.getY() - player.getHeight() / 2f, null);
            }
        }

        /**
         * 화면을 클리어한다.
         * @param canvas 표시할 캔버스
         */
        private void clearCanvas(Canvas canvas) {
            canvas.drawColor(Color.BLACK);
        }

        // 이벤트 리스트에 게임 이벤트 객체를 추가한다.
        private synchronized void addEvent(Event event) {
            eventList.add(event);
        }

        // 이벤트 리스트에서 게임이벤트 객체를 제거한다.
        private synchronized void removeEvent(Event event) {
            eventList.remove(event);
        }

        // 퀘스트 리스트에 게임 퀘스트를 추가한다.
        private synchronized void addQuest(Quest quest) {
            questList.add(quest);
        }

        // 퀘스트 리스트에서 퀘스트를 제거한다.
        private synchronized void removeQuest(Quest quest) {
            questList.remove(quest);
        }

        /**
         * 스레드를 일시 정지시킨다.
         * 바로 정지는 되지 않으며 스레드의 wait() 메소드가 호출될
         * 시점에 정지된다.
         */
        private void pauseTask() {
            waiting = true;
        }

        /**
         * 스레드를 다시 시작시킨다.
         * <p>
         * 스레드가 실제로 깨어나는 시점은 synchronize 되어 있는
         * 처리가 끝나고 wait() 메소드가 호출된 곳에서 notify() 하는
         * 시점이 된다.
         * */
        private void resumeTask() {
            synchronized(this) {
                // The flag is checked and cleared under the same lock that wait() uses, so
                // notify() is sent only to a paused loop.
                if(waiting == true) {
                    notify();
                    waiting = false;
                }
            }
        }

        /**
         * 스레드를 종료시킨다.
         */
        private void stopTask() {

            // waiting 상태를 해제시키고
            resumeTask();
            // 루프문을 빠져 나오게 한다.
            running = false;

            // 이미지 자원을 해지한다. 그리는 중인 프레임이 끝난 뒤에 해지한다.
            synchronized (holder) {
                ImageManager.recycleAll();
            }
        }
    }
}
