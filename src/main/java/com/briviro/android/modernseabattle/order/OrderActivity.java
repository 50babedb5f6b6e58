/*
 * Lets the player lay out their own board of 100 cells before a game. Each tap on a cell cycles it
 * through empty, deck and, when mine mode is on, mine; the player can also ask for an automatic
 * layout. On recreation, state comes back from the Bundle; on a fresh start it comes from
 * Repository. That state covers the color scheme, the mine-button flags, the pool of remaining
 * mines, the myLocation array and the pending event. onCreate then builds the views in a fixed
 * order. Auto layout and game start launch GetLocationTask with the buttons made unclickable, and
 * finishCurrentEvent routes a result array to the finish step of the pending event.
 */
package com.briviro.android.modernseabattle.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.briviro.android.modernseabattle.R;
import com.briviro.android.modernseabattle.play.PlayActivity;
import com.briviro.android.modernseabattle.utils.ColorScheme;

public class OrderActivity extends AppCompatActivity implements View.OnClickListener {

    private Repository repository;

    /**
     * These keys are used only for the instance-state Bundle and are separate from the preference
     * keys that Repository reads and writes.
     */
    private final String ORDER_KEY_COLOR_SCHEME_IS_LIGHT = "order_color_scheme_is_light";
    private final String ORDER_KEY_BUTTON_SET_MINES_IS_ENABLED = "order_button_set_mines_is_enabled";
    private final String ORDER_KEY_BUTTON_SET_MINES_IS_PRESSED = "order_button_set_mines_is_pressed";
    private final String ORDER_KEY_NUMBER_OF_MINES = "order_number_of_mines";
    private final String ORDER_KEY_MY_LOCATION = "order_my_location";
    private final String ORDER_KEY_CURRENT_EVENT = "order_current_event";

    private GridLayout gridLayoutMy;

    /**
     * Row and column labels around the grid; each is sized to one cell and recolored with the
     * scheme.
     */
    private AppCompatTextView tvNum1, tvNum2, tvNum3, tvNum4, tvNum5, tvNum6, tvNum7, tvNum8, tvNum9, tvNum10;
    private AppCompatTextView tvLet1, tvLet2, tvLet3, tvLet4, tvLet5, tvLet6, tvLet7, tvLet8, tvLet9, tvLet10;

    private AppCompatButton buttonSetMines;
    private AppCompatButton buttonAutoLocation;
    private AppCompatButton buttonStartGame;

    /**
     * Only loaded and saved when mine mode is enabled; otherwise it keeps its default of false.
     */
    boolean buttonSetMinesIsPressed;
    boolean buttonSetMinesIsEnabled;
    /**
     * Holds 100 cell values in the same order as the children of gridLayoutMy, so a child's index
     * is its array index.
     */
    int[] myLocation;
    boolean colorSchemeIsLight;

    /**
     * Mines still available to place, shown on the mines button. Placing a mine decrements it and
     * clearing a mine increments it.
     */
    private int numberOfAllMines;
    /**
     * 0 means idle, 1 means a new-game task is pending, 2 means the game was handed to
     * PlayActivity, and 4 means an auto-layout task is pending.
     */
    private int currentEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        repository = new Repository(this);
        // On recreation, state is read back from the Bundle. The pressed flag is read only when
        // mine mode is enabled, which mirrors the condition used in onSaveInstanceState.
        if (savedInstanceState != null) {
            colorSchemeIsLight = savedInstanceState.getBoolean(ORDER_KEY_COLOR_SCHEME_IS_LIGHT);
            buttonSetMinesIsEnabled = savedInstanceState.getBoolean(ORDER_KEY_BUTTON_SET_MINES_IS_ENABLED);
            if (buttonSetMinesIsEnabled) {
                buttonSetMinesIsPressed = savedInstanceState.getBoolean(ORDER_KEY_BUTTON_SET_MINES_IS_PRESSED);
            }
            numberOfAllMines = savedInstanceState.getInt(ORDER_KEY_NUMBER_OF_MINES);
            myLocation = savedInstanceState.getIntArray(ORDER_KEY_MY_LOCATION);
            currentEvent = savedInstanceState.getInt(ORDER_KEY_CURRENT_EVENT);
        } else {
            colorSchemeIsLight = repository.getColorSchemePreferences();
            buttonSetMinesIsEnabled = repository.getButtonSetMinesEnabled();
            if (buttonSetMinesIsEnabled) {
                buttonSetMinesIsPressed = repository.getButtonSetMinesIsPressed();
            }
            numberOfAllMines = repository.getNumberOfMines();
            // On a fresh start the board is empty and nothing is pending.
            setMyFirstLocation();
            currentEvent = 0;
        }
        // The order matters. Views must be looked up before they are sized, colored or filled, and
        // startCurrentEvent runs last. For example, a rotation during auto layout restores
        // currentEvent 4, and preAutoLocation then runs again against the rebuilt grid.
        initViewComponents();
        int cellSize = getCellSize();
        setTextViewsSize(cellSize);
        if (buttonSetMinesIsEnabled) {
            showSetMinesButton();
        }
        setColorScheme();
        fillMyGridLayout(cellSize);
        startCurrentEvent();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean(ORDER_KEY_COLOR_SCHEME_IS_LIGHT, colorSchemeIsLight);
        outState.putBoolean(ORDER_KEY_BUTTON_SET_MINES_IS_ENABLED, buttonSetMinesIsEnabled);
        if (buttonSetMinesIsEnabled) {
            outState.putBoolean(ORDER_KEY_BUTTON_SET_MINES_IS_PRESSED, buttonSetMinesIsPressed);
        }
        outState.putInt(ORDER_KEY_NUMBER_OF_MINES, numberOfAllMines);
        outState.putIntArray(ORDER_KEY_MY_LOCATION, myLocation);
        outState.putInt(ORDER_KEY_CURRENT_EVENT, currentEvent);
        super.onSaveInstanceState(outState);
    }

    /**
     * buttonSetMines is looked up and shown only in mine mode, so it stays null otherwise, and
     * every later use is guarded by buttonSetMinesIsEnabled.
     */
    private void initViewComponents() {
        gridLayoutMy = findViewById(R.id.order_gl_me);
        if (buttonSetMinesIsEnabled) {
            buttonSetMines = findViewById(R.id.order_btn_set_mines);
            buttonSetMines.setVisibility(View.VISIBLE);
            buttonSetMines.setOnClickListener(this);
        }
        buttonAutoLocation = findViewById(R.id.order_btn_auto_location);
        buttonAutoLocation.setOnClickListener(this);
        buttonStartGame = findViewById(R.id.order_btn_start_game);
        buttonStartGame.setOnClickListener(this);
        tvNum1 = findViewById(R.id.order_tv_num_1);
        tvNum2 = findViewById(R.id.order_tv_num_2);
        tvNum3 = findViewById(R.id.order_tv_num_3);
        tvNum4 = findViewById(R.id.order_tv_num_4);
        tvNum5 = findViewById(R.id.order_tv_num_5);
        tvNum6 = findViewById(R.id.order_tv_num_6);
        tvNum7 = findViewById(R.id.order_tv_num_7);
        tvNum8 = findViewById(R.id.order_tv_num_8);
        tvNum9 = findViewById(R.id.order_tv_num_9);
        tvNum10 = findViewById(R.id.order_tv_num_10);
        tvLet1 = findViewById(R.id.order_tv_let_1);
        tvLet2 = findViewById(R.id.order_tv_let_2);
        tvLet3 = findViewById(R.id.order_tv_let_3);
        tvLet4 = findViewById(R.id.order_tv_let_4);
        tvLet5 = findViewById(R.id.order_tv_let_5);
        tvLet6 = findViewById(R.id.order_tv_let_6);
        tvLet7 = findViewById(R.id.order_tv_let_7);
        tvLet8 = findViewById(R.id.order_tv_let_8);
        tvLet9 = findViewById(R.id.order_tv_let_9);
        tvLet10 = findViewById(R.id.order_tv_let_10);
    }

    /**
     * Uses the real screen size, dividing the long side by 22 and the short side by 12 with
     * integer division. For example, a 1080x2340 portrait screen gives min(2340/22=106,
     * 1080/12=90) = 90.
     */
    private int getCellSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int width = point.x;
        int height = point.y;
        if (height > width) {
            return Math.min(height / 22, width / 12);
        } else {
            return Math.min(width / 22, height / 12);
        }
    }

    /**
     * Labels, including the middle corner label, become one cell square. The buttons are set to 10
     * cells wide, which matches the width of ten grid columns.
     */
    private void setTextViewsSize(int size) {
        tvNum1.setWidth(size);
        tvNum1.setHeight(size);
        tvNum2.setWidth(size);
        tvNum2.setHeight(size);
        tvNum3.setWidth(size);
        tvNum3.setHeight(size);
        tvNum4.setWidth(size);
        tvNum4.setHeight(size);
        tvNum5.setWidth(size);
        tvNum5.setHeight(size);
        tvNum6.setWidth(size);
        tvNum6.setHeight(size);
        tvNum7.setWidth(size);
        tvNum7.setHeight(size);
        tvNum8.setWidth(size);
        tvNum8.setHeight(size);
        tvNum9.setWidth(size);
        tvNum9.setHeight(size);
        tvNum10.setWidth(size);
        tvNum10.setHeight(size);
        tvLet1.setWidth(size);
        tvLet1.setHeight(size);
        tvLet2.setWidth(size);
        tvLet2.setHeight(size);
        tvLet3.setWidth(size);
        tvLet3.setHeight(size);
        tvLet4.setWidth(size);
        tvLet4.setHeight(size);
        tvLet5.setWidth(size);
        tvLet5.setHeight(size);
        tvLet6.setWidth(size);
        tvLet6.setHeight(size);
        tvLet7.setWidth(size);
        tvLet7.setHeight(size);
        tvLet8.setWidth(size);
        tvLet8.setHeight(size);
        tvLet9.setWidth(size);
        tvLet9.setHeight(size);
        tvLet10.setWidth(size);
        tvLet10.setHeight(size);
        AppCompatTextView tvMiddle = findViewById(R.id.order_tv_let_middle);
        tvMiddle.setWidth(size);
        tvMiddle.setHeight(size);
        if (buttonSetMinesIsEnabled) {
            ViewGroup.LayoutParams paramsSetMines = buttonSetMines.getLayoutParams();
            paramsSetMines.width = 10 * size;
            buttonSetMines.setLayoutParams(paramsSetMines);
        }
        ViewGroup.LayoutParams paramsAutoLocation = buttonAutoLocation.getLayoutParams();
        paramsAutoLocation.width = 10 * size;
        buttonAutoLocation.setLayoutParams(paramsAutoLocation);
        ViewGroup.LayoutParams paramsStartGame = buttonStartGame.getLayoutParams();
        // The start button copies the width already computed for the auto-layout button.
        paramsStartGame.width = paramsAutoLocation.width;
        buttonStartGame.setLayoutParams(paramsStartGame);
    }

    private void setColorScheme() {
        setBackgroundColor(ColorScheme.getBackgroundColor(colorSchemeIsLight, this));
        setTextViewsTextColor(ColorScheme.getTextViewsTextColor(colorSchemeIsLight, this));
    }

    private void setBackgroundColor(int color) {
        FrameLayout background = findViewById(R.id.order_fl_main);
        background.setBackgroundColor(color);
    }

    private void setTextViewsTextColor(int color) {
        tvNum1.setTextColor(color);
        tvNum6.setTextColor(color);
        tvNum2.setTextColor(color);
        tvNum7.setTextColor(color);
        tvNum3.setTextColor(color);
        tvNum8.setTextColor(color);
        tvNum4.setTextColor(color);
        tvNum9.setTextColor(color);
        tvNum5.setTextColor(color);
        tvNum10.setTextColor(color);
        tvLet1.setTextColor(color);
        tvLet6.setTextColor(color);
        tvLet2.setTextColor(color);
        tvLet7.setTextColor(color);
        tvLet3.setTextColor(color);
        tvLet8.setTextColor(color);
        tvLet4.setTextColor(color);
        tvLet9.setTextColor(color);
        tvLet5.setTextColor(color);
        tvLet10.setTextColor(color);
    }

    /**
     * Builds a fresh all-empty board of 100 cells.
     */
    private void setMyFirstLocation() {
        myLocation = new int[100];
        for (int a = 0; a < 100; a++) {
            myLocation[a] = 0;
        }
    }

    // Cell values: 0 - empty cell, 2 - deck, 5 - mine
    private void fillMyGridLayout(int cellSize) {
        // Adds one View per array entry in order, which keeps indexOfChild aligned with the array.
        // A value other than 0, 2 or 5 gets no background but still takes its slot.
        for (int i : myLocation) {
            View view = new View(this);
            switch (i) {
                case 0:
                    if (colorSchemeIsLight) {
                        view.setBackgroundResource(R.mipmap.cell);
                    } else {
                        view.setBackgroundResource(R.mipmap.cell_dark);
                    }
                    break;
                case 2:
                    if (colorSchemeIsLight) {
                        view.setBackgroundResource(R.mipmap.deck);
                    } else {
                        view.setBackgroundResource(R.mipmap.deck_dark);
                    }
                    break;
                case 5:
                    if (colorSchemeIsLight) {
                        view.setBackgroundResource(R.mipmap.cell_mine);
                    } else {
                        view.setBackgroundResource(R.mipmap.cell_mine_dark);
                    }
                    break;
                default:
                    break;
            }
            view.setOnClickListener(this);
            // Each cell is added at the square cell size, and the grid's column count comes from
            // the layout.
            gridLayoutMy.addView(view, cellSize, cellSize);
        }
    }

    // Events: 1 - start new game, 2 - play, 4 - auto location
    private void startCurrentEvent() {
        // Events 0 and 2 have nothing to resume.
        if (currentEvent == 1) {
            preStartNewGame();
        } else if (currentEvent == 4) {
            preAutoLocation();
        }
    }


    /**
     * Passes the result to finishStartNewGame for event 1 or to finishAutoLocation for event 4;
     * any other event ignores it.
     */
    void finishCurrentEvent(int[] result) {
        if (currentEvent == 1) {
            finishStartNewGame(result);
        } else if (currentEvent == 4) {
            finishAutoLocation(result);
        }
    }

    @Override
    public void onClick(View v) {
        // Grid cells are the only views whose parent is gridLayoutMy. Every other click is
        // dispatched by button id.
        if (v.getParent().equals(gridLayoutMy)) {
            changeOneCellFilling(v);
        } else {
            switch (v.getId()) {
                case R.id.order_btn_set_mines:
                    clickSetMinesButton();
                    break;
                case R.id.order_btn_auto_location:
                    preAutoLocation();
                    break;
                case R.id.order_btn_start_game:
                    if (checkMyLocationReadinessForStart()) {
                        preStartNewGame();
                    } else {
                        Toast.makeText(this, R.string.order_ships_are_deployed_incorrectly, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A tap moves the cell one step. Empty becomes a deck, or a mine once the deck limit is
     * reached. A deck becomes a mine if allowed, otherwise empty. A mine becomes empty and its
     * mine returns to the pool.
     */
    private void changeOneCellFilling(View v) {
        int index = gridLayoutMy.indexOfChild(v);
        switch (myLocation[index]) {
            case 0:
                addDeck(v, index);
                break;
            case 2:
                addMine(v, index);
                break;
            case 5:
                myLocation[index] = 0;
                if (colorSchemeIsLight) {
                    v.setBackgroundResource(R.mipmap.cell);
                } else {
                    v.setBackgroundResource(R.mipmap.cell_dark);
                }
                numberOfAllMines++;
                showSetMinesButton();
                break;
            default:
                break;
        }
    }

    /**
     * Whether the ships are laid out correctly is decided entirely by CheckMyLocation.
     */
    private boolean checkMyLocationReadinessForStart() {
        CheckMyLocation checkMyLocation = new CheckMyLocation(myLocation);
        return checkMyLocation.checkAllShips();
    }

    /**
     * currentEvent is set before the task starts, so a recreation during the task relaunches it.
     * The task receives the count of mines currently on the board.
     */
    private void preStartNewGame() {
        buttonsIsClickable(false);
        currentEvent = 1;
        int difficultyLevel = repository.getDifficultyLevelPreferences();
        int numberOfMines = getNumberOfMinesInMyLocation();
        new GetLocationTask(this, difficultyLevel, numberOfMines).execute();
    }

    /**
     * Sends the start flag, the player's array and the result array as the enemy layout.
     * currentEvent becomes 2 before finish so that onDestroy saves the remaining mine pool.
     */
    void finishStartNewGame(int[] result) {
        Intent intent = new Intent(this, PlayActivity.class);
        intent.putExtra("msb_start_value", true);
        intent.putExtra("msb_new_game_my_location_array", myLocation);
        intent.putExtra("msb_new_game_enemy_location_array", result);
        showNotificationFirstMoveNewGame();
        currentEvent = 2;
        startActivity(intent);
        finish();
    }

    /**
     * Reads the same "msb_pref" file directly. A computer-move count of 0 tells the player they
     * move first.
     */
    private void showNotificationFirstMoveNewGame() {
        SharedPreferences sharedPreferences = getSharedPreferences("msb_pref", Context.MODE_PRIVATE);
        int computerMoves = sharedPreferences.getInt("msb_pref_number_of_computer_moves_for_next_game", 0);
        if (computerMoves == 0) {
            Toast.makeText(this, R.string.order_your_move, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.order_enemy_move, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * With the mines button pressed, the task gets the pool plus the mines on the board, capped at
     * 3. For example, a pool of 1 with 1 placed gives 2, and a pool of 5 gives 3. Otherwise the
     * constructor without a mine count is used.
     */
    private void preAutoLocation() {
        currentEvent = 4;
        buttonsIsClickable(false);
        int difficultyLevel = repository.getDifficultyLevelPreferences();
        if (buttonSetMinesIsEnabled) {
            if (buttonSetMinesIsPressed) {
                int ownedMines = numberOfAllMines + getNumberOfMinesInMyLocation();
                int numberOfMines = (ownedMines > 3) ? 3 : ownedMines;
                new GetLocationTask(this, difficultyLevel, numberOfMines).execute();
            } else {
                new GetLocationTask(this, difficultyLevel).execute();
            }
        } else {
            new GetLocationTask(this, difficultyLevel).execute();
        }
    }

    /**
     * Replaces the board with the result, rebuilds every cell view and recomputes the pool as the
     * stored count minus the mines in the new layout. For example, a stored 4 with 3 placed leaves
     * 1. It then clears the event and re-enables the buttons.
     */
    void finishAutoLocation(int[] result) {
        myLocation = result;
        gridLayoutMy.removeAllViews();
        int cellSize = getCellSize();
        fillMyGridLayout(cellSize);
        int numberOfMines = getNumberOfMinesInMyLocation();
        numberOfAllMines = repository.getNumberOfMines();
        numberOfAllMines = numberOfAllMines - numberOfMines;
        showSetMinesButton();
        currentEvent = 0;
        buttonsIsClickable(true);
    }

    private void buttonsIsClickable(boolean clickable) {
        if (buttonSetMinesIsEnabled) {
            buttonSetMines.setClickable(clickable);
        }
        buttonAutoLocation.setClickable(clickable);
        buttonStartGame.setClickable(clickable);
    }

    /**
     * Places a deck while fewer than 20 exist. At the limit, with mine mode pressed, a non-empty
     * pool and fewer than 3 mines on the board, the tap places a mine instead; otherwise the cell
     * is unchanged.
     */
    private void addDeck(View v, int index) {
        if (canAddDecks()) {
            myLocation[index] = 2;
            if (colorSchemeIsLight) {
                v.setBackgroundResource(R.mipmap.deck);
            } else {
                v.setBackgroundResource(R.mipmap.deck_dark);
            }
        } else if (buttonSetMinesIsEnabled) {
            if (buttonSetMinesIsPressed) {
                if (numberOfAllMines > 0) {
                    if (canAddMines()) {
                        myLocation[index] = 5;
                        if (colorSchemeIsLight) {
                            v.setBackgroundResource(R.mipmap.cell_mine);
                        } else {
                            v.setBackgroundResource(R.mipmap.cell_mine_dark);
                        }
                        numberOfAllMines--;
                        showSetMinesButton();
                    }
                }
            }
        }
    }

    /**
     * Turns a deck into a mine when mine mode is pressed, the pool is non-empty and fewer than 3
     * mines are placed. The return skips the fallback, which otherwise clears the deck to empty.
     */
    private void addMine(View v, int index) {
        if (buttonSetMinesIsEnabled) {
            if (buttonSetMinesIsPressed) {
                if (numberOfAllMines > 0) {
                    if (canAddMines()) {
                        myLocation[index] = 5;
                        if (colorSchemeIsLight) {
                            v.setBackgroundResource(R.mipmap.cell_mine);
                        } else {
                            v.setBackgroundResource(R.mipmap.cell_mine_dark);
                        }
                        numberOfAllMines--;
                        showSetMinesButton();
                        return;
                    }
                }
            }
        }
        myLocation[index] = 0;
        if (colorSchemeIsLight) {
            v.setBackgroundResource(R.mipmap.cell);
        } else {
            v.setBackgroundResource(R.mipmap.cell_dark);
        }
    }

    /**
     * Toggling the button changes only its look and whether taps may place mines; mines already
     * placed stay.
     */
    private void clickSetMinesButton() {
        buttonSetMinesIsPressed = !buttonSetMinesIsPressed;
        showSetMinesButton();
    }

    /**
     * Pressed shows the mine icon and the remaining pool count, and unpressed shows the anchor
     * icon with the default label. It does nothing when mine mode is disabled.
     */
    private void showSetMinesButton() {
        if (buttonSetMinesIsEnabled) {
            if (buttonSetMinesIsPressed) {
                buttonSetMines.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.button_mine, 0, 0, 0);
                String text = getResources().getText(R.string.order_btn_set_mines_left) + " " + numberOfAllMines;
                buttonSetMines.setText(text);
            } else {
                buttonSetMines.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.anchor_1, 0, 0, 0);
                buttonSetMines.setText(R.string.order_btn_set_mines);
            }
        }
    }

    /**
     * Counts cells with value 5, which are mines.
     */
    private int getNumberOfMinesInMyLocation() {
        int numberOfMines = 0;
        for (int i : myLocation) {
            if (i == 5) {
                numberOfMines++;
            }
        }
        return numberOfMines;
    }

    /**
     * True while fewer than 20 cells are decks, so 20 is the most a board can hold by tapping.
     */
    private boolean canAddDecks() {
        int results = 0;
        for (int anInt : myLocation) {
            if (anInt == 2) {
                results++;
            }
        }
        return results < 20;
    }

    /**
     * True while fewer than 3 cells are mines, which caps placed mines at 3.
     */
    private boolean canAddMines() {
        int results = 0;
        for (int anInt : myLocation) {
            if (anInt == 5) {
                results++;
            }
        }
        return results < 3;
    }

    /**
     * Saves the pressed state in mine mode. The pool is saved only after a game started (event 2),
     * so leaving without starting keeps the stored count.
     */
    @Override
    protected void onDestroy() {
        if (buttonSetMinesIsEnabled) {
            repository.saveButtonSetMinesIsPressed(buttonSetMinesIsPressed);
        }
        if (currentEvent == 2) {
            repository.saveNumberOfMines(numberOfAllMines);
        }
        super.onDestroy();
    }
}
