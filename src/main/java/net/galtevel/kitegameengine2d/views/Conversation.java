package net.galtevel.kitegameengine2d.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import net.galtevel.kitegameengine2d.utils.Calculator;
import net.galtevel.kitegameengine2d.utils.Log;
import net.galtevel.kitegameengine2d.utils.Units;

/**
 * 순차적으로 스크립트가 진행되는 대화창 클래스.
 * <p>
 * 메소드 체이닝을 지원하는 함수를 이용해 한번에 대화창의 모든 옵션을 지정하는것이 가능하다.
 * <p>
 * {@link #setCharacter(int)}, {@link #setName(String)},
 * {@link #setDialog(String)} 함수로 최초 화면의 캐릭터, 이름, 대사를 입력하고
 * {@link #setNextCharacter(int)}, {@link #setNextName(String)},
 * {@link #setNextDialog(String)} 함수로 그 다음의 캐릭터, 이름, 대사를 교대로 추가할 수 있다.
 * <p>
 * {@link #setBackground(int)}는 대화창 전체의 배경을 지정한다.
 * <p>
 * {@link #setNameTextColor(int)}, {@link #setDialogTextColor(int)},
 * {@link #setNameTextSize(float)}, {@link #setDialogTextSize(float)} 함수로
 * 이름과 대사의 글자 색상과 크기를 지정한다.
 * <p>
 * 기본적으로는 {@link #show()} 함수를 통해 등장시킬 수 있으나,
 * {@link #showAndWaitUntilFinish()} 함수를 통해 대화가 종료될때까지 현재 호출된 쓰레드를 `wait()` 상태로 전환시킬 수 있다. 호출한 쓰레드가 메인 쓰레드일
 * 경우, **<code style="background:#ffffff;color:red;font-weight:bold">[ANR]</code>앱 고장**이 발생되므로
 * `showAndWaitUntilFinish()` 함수를 메인 쓰레드로 호출하지 않도록 주의한다.
 * <p>
 *
 *
 * <pre class="prettyprint">
 * protected void onGameStart() {
 * 	// 대화창의 모든 옵션을 한번에 지정하는 예제
 * 	new Conversation(this, R.drawable.conversation_name_blank, R.drawable.conversation_dialog_blank, R.drawable.tile_earth).setCharacter(R.drawable.balloon_1)
 * 																.setName("balloon_1")
 * 																.setDialog("this is kitegameengine2d!")
 * 																.setNextCharacter(R.drawable.balloon_2)
 * 																.setNextName("balloon_2")
 * 																.setNextDialog("this is txtSamples!")
 * 																.setBackground(R.drawable.conversation_window)
 *																.setNameTextColor(Color.YELLOW)
 *																.setDialogTextColor(Color.BLACK)
 *																.setNameTextSize(22f * KPV)
 *																.setDialogTextSize(12f * KPV)
 * 																.show();
 *
 * 	// 이름과 대사의 글자색을 설정하는 예제
 *	conversation = new Conversation(this, R.drawable.conversation_name_blank, R.drawable.conversation_dialog_blank, R.drawable.tile_earth).setCharacter(R.drawable.balloon_1)
 *									.setName("balloon_1")
 *									.setDialog("this is kitegameengine2d!")
 *									.setNextCharacter(R.drawable.balloon_2)
 *									.setNextName("balloon_2")
 *									.setNextDialog("this is txtSamples!")
 *									.setBackground(R.drawable.conversation_window)
 *									.setNameTextColor(Color.BLUE)
 *									.setDialogTextColor(Color.YELLOW);
 *	new Thread() {
 *
 *	public void run() {
 *	   waitFor(1000);
 *	   conversation.showAndWaitUntilFinish();
 *	}}.start();
 * }
 * </pre>
 *
 */
public class Conversation extends RelativeLayout implements KiteView {

    protected GameView gameView;
    protected Context context;
    protected boolean appended = false;
    protected boolean hidden = false;
    protected int width;
    protected int height;
    protected int wBackup;
    protected int hBackup;
    protected KiteTextView tvName;
    protected KiteTextView tvDialog;
    protected KiteImageView ivCharacter;

    /**
     * Index into the three script lists; show() and the end of the script reset it to 0.
     */
    private int conversationIndex = 0;
    /**
     * The three lists are read in parallel by conversationIndex. dialogList sets the number of
     * steps; nameList must have at least as many entries, while charImageList may be shorter and
     * then keeps the last image.
     */
    private ArrayList<Integer> charImageList = new ArrayList<Integer>();
    private ArrayList<String> nameList = new ArrayList<String>();
    private ArrayList<String> dialogList = new ArrayList<String>();
    protected float opacity = 1.0f;
    /**
     * Monitor shared by showAndWaitUntilFinish() and the touch handler that ends the script.
     */
    private Object lobby = new Object();

    /**
     * Conversation 객체를 생성한다.
     * <p>
     * 이름 창, 대사 창, 캐릭터의 이미지를 지정한다.
     *
     * @param gameView      게임 시작시 생성된 GameView 객체
     * @param nameImgResId  등장인물 이름 창 리소스 아이디
     * @param dialogImgResId  대사 창 리소스 아이디
     * @param characterImgResId  등장인물 이미지 리소스 아이디
     */
    public Conversation(GameView gameView, int nameImgResId, int dialogImgResId, int characterImgResId) {
        super(gameView.getGameViewContext());

        // 변수 및 객체 초기화
        this.gameView = gameView;
        context = gameView.getGameViewContext();
        // Sizes are kept twice: hide() sets width and height to 0 and show() restores them from
        // these backups.
        width = wBackup = (int)(800 * Units.KPH);
        height = hBackup = (int)(480 * Units.KPV);

        // 이름출력창 생성
        tvName = new KiteTextView(gameView, 172 * Units.KPH, 48 * Units.KPV);
        tvName.setPosition(157 * Units.KPH, 270 * Units.KPV);
        tvName.setBackground(nameImgResId);
        tvName.setTextColor(Color.WHITE);
        // The children take the opacity here and again in show(), so a later setOpacity() reaches
        // them only on the next show().
        tvName.setOpacity(opacity);

        // 대사출력창 생성
        tvDialog = new KiteTextView(gameView, 660 * Units.KPH, 150 * Units.KPV);
        tvDialog.setPosition(400 * Units.KPH, 380 * Units.KPV);
        tvDialog.setBackground(dialogImgResId);
        tvDialog.setOpacity(opacity);
        tvDialog.setTextSize(13 * Units.KPV);
        tvDialog.setTextColor(Color.WHITE);
        tvDialog.setGravity(Gravity.LEFT);

        int marginH = (int)(20 * Units.KPH);
        int marginV = (int)(30 * Units.KPV);
        tvDialog.setPadding(marginH, marginV, marginH, marginV);

        // 캐릭터 이미지 생성
        ivCharacter = new KiteImageView(gameView, characterImgResId, 300 * Units.KPH, 250 * Units.KPV);
        ivCharacter.setPosition(420 * Units.KPH, 160 * Units.KPV);

        // 부모 뷰 설정
        setLayoutParams(new ViewGroup.LayoutParams(Calculator.getViewWidth(), Calculator.getViewHeight()));
    }

    /**
     * 최초로 출력될 캐릭터의 이미지를 입력합니다.
     *
     * @param imgResId  등장인물 이미지 리소스 아이디
     * @return 이 Conversation 객체
     */
    public Conversation setCharacter(int imgResId) {
        // setCharacter(), setName() and setDialog() clear their list first, so calling one after
        // its setNext counterpart drops the queued entries.
        charImageList.clear();
        charImageList.add(imgResId);
        return this;
    }

    /**
     * 최초로 출력될 캐릭터의 이름을 입력합니다.
     *
     * @param name  최초로 출력될 캐릭터의 이름
     * @return 이 Conversation 객체
     */
    public Conversation setName(String name) {
        nameList.clear();
        nameList.add(name);
        return this;
    }

    /**
     * 최초로 출력될 캐릭터의 대사를 입력합니다.
     *
     * @param dialog  최초로 출력될 대사
     * @return 이 Conversation 객체
     */
    public Conversation setDialog(String dialog) {
        dialogList.clear();
        dialogList.add(dialog);
        return this;
    }

    /**
     * 다음에 출력될 캐릭터의 이미지를 입력합니다.
     *
     * @param imgResId  등장인물 이미지 리소스 아이디
     * @return 이 Conversation 객체
     */
    public Conversation setNextCharacter(int imgResId) {
        charImageList.add(imgResId);
        return this;
    }

    /**
     * 다음에 출력될 캐릭터의 이름을 입력합니다.
     *
     * @param name  다음에 출력될 캐릭터의 이름
     * @return 이 Conversation 객체
     */
    public Conversation setNextName(String name) {
        nameList.add(name);
        return this;
    }

    /**
     * 다음에 출력될 캐릭터의 대사를 입력합니다.
     *
     * @param dialog  다음에 출력될 캐릭터의 대사
     * @return 이 Conversation 객체
     */
    public Conversation setNextDialog(String dialog) {
        dialogList.add(dialog);
        return this;
    }

    /**
     * 대화가 출력될 창의 배경 이미지를 지정한다.
     *
     * @param resId  창의 배경 리소스 아이디
     * @return 이 Conversation 객체
     */
    public Conversation setBackground(int resId) {
        setBackgroundResource(resId);
        return this;
    }

    /**
     * 대화창의 투명도를 지정한다. 0.0f 는 완전 투명, 1.0f 는 완전 불투명으로 설정된다.
     *
     * @param opacity  투명도 (0.0f ~ 1.0f)
     * @return 이 Conversation 객체
     */
    public Conversation setOpacity(float opacity) {
        // Out-of-range values are logged and ignored; the chain continues with the old opacity.
        if(opacity < 0f || opacity > 1f) {
            Log.show("KiteImageView.setOpacity() : 투명도는 0.0f ~ 1.0f만 적용 가능합니다.");
            return this;
        }

        this.opacity = opacity;
        ((Activity)context).runOnUiThread(new Runnable() { public void run() {
            setAlpha(Conversation.this.opacity);
        }});

        return this;
    }

    /**
     * 대화창에 출력될 이름의 글자 색상을 변경합니다.
     *
     * @param color  글자 색 RGB 값(;Color.WHITE 등)
     * @return 이 Conversation 객체
     */
    public Conversation setNameTextColor(int color) {
        tvName.setTextColor(color);
        return this;
    }

    /**
     * 대화창에 출력될 대사의 글자 색상을 변경합니다.
     *
     * @param color  글자 색 RGB 값(;Color.BLACK 등)
     * @return 이 Conversation 객체
     */
    public Conversation setDialogTextColor(int color) {
        tvDialog.setTextColor(color);
        return this;
    }

    /**
     * 대화창에 출력될 이름의 글자 크기를 변경합니다.
     *
     * @param size  글자크기 (float)  : ex) 22f * KPV
     * @return 이 Conversation 객체
     */
    public Conversation setNameTextSize(float size) {
        tvName.setTextSize(size);
        return this;
    }

    /**
     * 대화창에 출력될 대사의 글자 크기를 변경합니다.
     *
     * @param size  글자크기 (float)  : ex) 12f * KPV
     * @return 이 Conversation 객체
     */
    public Conversation setDialogTextSize(float size) {
        tvDialog.setTextSize(size);
        return this;
    }

    /**
     * Conversation 객체를 화면에 등장시키고 첫번째 캐릭터, 이름, 대사를 출력한다. 이후 대화는 터치할 때마다 순차적으로 진행된다.
     * <p>
     * 대화가 끝날때까지 기다려야 할 경우에는 {@link #showAndWaitUntilFinish()} 함수를 사용한다.
     */
    public void show() {
        // Restart from the first entry even when shown again. setName() and setDialog() must have
        // been called, because the first name and dialog are read with get(0).
        conversationIndex = 0;
        ((Activity)context).runOnUiThread(new Runnable() { public void run() {
        // Off the UI thread this block runs later, so the child views below can appear before the
        // container is attached. The first call also registers with the GameView so
        // GameView.remove() removes it too.
        if(appended == false) {
            // 콘텐츠뷰에 대화창 추가
            ((Activity)context).addContentView(Conversation.this, getLayoutParams());
            // 추가된 객체를 GameView의 자식객체 리스트에 저장
            gameView.addChildView(Conversation.this);
            appended = true;
        }
        else { // 콘텐츠 뷰에 추가된 적이 있을 경우 (숨어있는 상태일 경우)
            // 대화창 다시 표시
            setVisibility(View.VISIBLE);
            hidden = false;
            // 크기 복구
            width = wBackup;
            height = hBackup;
        }
        }});

        // 캐릭터 이미지 표시
        if(charImageList.size() != 0)
            ivCharacter.setImage(charImageList.get(0)).show();
        // 이름창 표시
        tvName.setOpacity(opacity).show();
        // 이름 출력
        tvName.clearText().setText(nameList.get(0)).printText();
        // 대사창 표시
        tvDialog.setOpacity(opacity).show();
        // 대사 출력
        tvDialog.clearText().setText(dialogList.get(0)).printText(100);
    }

    /**
     * 대화창을 등장시키고 대화가 종료될때까지 대기한다. 대사를 다 출력할때까지 현재 쓰레드는 `wait()` 상태로 진입한다.
     * <p>
     * 주의 : `showAndWaitUntilFinish()` 함수는 **메인쓰레드에서 호출하지 않는다**. 메인 쓰레드가 대기 상태에 진입하면 이벤트가 동작하지 않게 되어 경우에 따라 **앱 고장**이 발생할 수 있다.
     */
    public void showAndWaitUntilFinish() {
        // show() returns once the first line starts; the caller then blocks until the touch
        // handler reaches the end of the script.
        show();
        synchronized (lobby) {
            try {
                // An interrupt ends the wait silently, so this can return before the script is
                // over.
                lobby.wait();
            } catch (InterruptedException e) {}
        }
    }

    /**
     * Conversation 객체를 화면에서 비가시 상태로 전환한다.
     * <p>
     * 주의 : `showAndWaitUntilFinish()` 함수를 호출해서 `wait()` 상태로 계속 대기하고 있는 쓰레드는 수동으로 강제 해지해야 한다. 또한 `hide()` 함수는 **show()** 함수로 다시 화면에 등장시키기 위한 수단이지,
     * 객체를 **완전히 삭제**하는 함수가 아니다. Conversation 객체를 완전히 삭제하려면, {@link #remove()} 함수를 호출한다.
     */
    public void hide() {
        // No-op if the conversation was never shown or is already hidden.
        if (appended == false || hidden == true)
            return;

        ((Activity)context).runOnUiThread(new Runnable() { public void run() {
        // 대화창을 레이아웃에 보이지 않게 한다.
        setVisibility(View.GONE);
        hidden = true;
        }});
        ivCharacter.hide();
        tvName.hide();
        tvDialog.hide();

        // 크기를 0으로 줄인다.
        width = 0;
        height = 0;
    }

    /**
     * Every touch is consumed. A tap while the current line is still printing shows that line in
     * full at once; the next tap advances. After the last line the conversation hides itself and
     * wakes a thread waiting in showAndWaitUntilFinish().
     */
    public boolean onTouchEvent(MotionEvent event) {
        switch(event.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
        // A second finger going down counts as a tap as well.
        case MotionEvent.ACTION_POINTER_DOWN:
            // 대화창을 터치 했을 경우
            {
            // 대사가 출력중일 경우
            if(tvDialog.isPrinting() == true) {
                // 출력을 끝냄
                tvDialog.stopPrinting().clearText().setText(dialogList.get(conversationIndex)).printText();

                return true;
            }

            // 다음 대화 차례로 넘김
            conversationIndex++;
            // 마지막 대화일 경우
            if(conversationIndex >= dialogList.size()) {
                conversationIndex = 0;

                hide();

                // showAndWaitUntilFinish() 호출로 대기하고 있던 쓰레드를 깨움
                synchronized (lobby) {
                    // notify() wakes only one thread; if several wait in showAndWaitUntilFinish(),
                    // the others stay blocked.
                    lobby.notify();
                }
                return true;
            }

            // 캐릭터 이미지 교체
            if(conversationIndex < charImageList.size())
                ivCharacter.setImage(charImageList.get(conversationIndex)).show();
            // 이름 출력
            tvName.clearText().setText(nameList.get(conversationIndex)).printText();
            // 대사 출력
            tvDialog.clearText().setText(dialogList.get(conversationIndex)).printText(100);

            break;
            }
        }

        return true;
    }

    /**
     * Conversation 객체를 화면과 GameView의 자식객체 리스트에서 완전히 제거한다. 이함수를 통해 제거시키면 일반적인 경우 show() 함수로 객체를 등장시킬수 없다.
     * <p>
     * 주의 : `showAndWaitUntilFinish()` 함수를 호출해서 `wait()` 상태로 대기하고 있는 쓰레드는 깨우지 않는다. 참고로 이 함수는 GameView의 remove() 함수가 호출될 때 자동으로 호출되기 때문에
     * 개별적으로 객체별로 remove() 함수를 호출해 주지 않아도 된다.
     */
    public void remove() {
        ((Activity)context).runOnUiThread(new Runnable() { public void run() {
        // 콘텐츠 뷰 안의 부모 뷰 묶음(FrameLayout)
        ViewGroup parentView = ((Activity)context).findViewById(android.R.id.content);
        // 콘텐츠 뷰에서 대화창을 제거
        parentView.removeView(Conversation.this);
        // 자식객체 해제
        gameView.removeChildView(Conversation.this);

        // When GameView.remove() calls this on the UI thread, this task runs at once, so
        // removeChildView() has already shrunk its child list before its loop continues.
        ivCharacter.remove();
        tvName.remove();
        tvDialog.remove();
        }});

        }
    }
