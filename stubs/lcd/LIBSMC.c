/*
 * Stand-in for the vendor's LIBSMC library: the USB driver of the 2x16 character
 * LCD panel with six keys (HD44780 type controller) that com.velvera.lcd.SMCLCD
 * (and LCDTest) register through JNA. No panel is attached: this file keeps the
 * panel's state itself - the display memory (DDRAM) that text is written to and
 * read back from, the cursor address and mode, the backlight - and its key reads
 * wait the given time and report "no key pressed", as nothing presses a key here.
 * LIBSMC64.c builds the same code under the name the 64-bit JVM loads.
 *
 * Functions and signatures as SMCLCD declares them (all return 0 on success):
 *   int sl_init(void)                          -> handle, -1 on failure
 *   int sl_close(int h)
 *   int sl_clear(int h), sl_home(int h)
 *   int sl_set_cursor(int h, int mode)         0 off, 2 underline, 3 blinking
 *   int sl_get_key(int h, int timeout_ms)      high byte 1 pressed / 0 released,
 *                                              low byte key 0..5; -2 no key, -1 error
 *   int sl_set_backlight(int h, int state)     0 off, 1 on
 *   int sl_move_cursor(int h, int x, int y)    x column, y row
 *   int sl_putch(int h, int ch)
 *   int sl_printf(int h, const char *text)
 *   int sl_mvprintf(int h, int x, int y, const char *text)
 *   int sl_getch(int h, int address, char *c)  address 0x80 | DDRAM address
 *   int sl_getline(int h, int y, char *line)   the 16 shown characters of row y
 */
#include <pthread.h>
#include <string.h>
#include <time.h>

#define ROWS 2
#define COLS 16             /* characters shown per row */
#define ROW_LEN 40          /* DDRAM per row: row 0 at 0x00-0x27, row 1 at 0x40-0x67 */
#define KEY_ERROR -1
#define KEY_NOKEY -2
#define HANDLE 1

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int opened;
static char ddram[ROWS][ROW_LEN];
static int cur_row, cur_col;    /* address counter */
static int cursor_mode;
static int backlight;
static int key_event = KEY_NOKEY;   /* last key event not yet read: none */

static void clear_ddram(void)
{
	memset(ddram, ' ', sizeof(ddram));
	cur_row = 0;
	cur_col = 0;
}

/* write one character at the address counter and advance it the way the
 * controller does: from the end of row 0 to row 1, from the end of row 1 to row 0 */
static void put(char c)
{
	ddram[cur_row][cur_col] = c;
	if (++cur_col == ROW_LEN) {
		cur_col = 0;
		cur_row = (cur_row + 1) % ROWS;
	}
}

static int move(int x, int y)
{
	if (x < 0 || x >= ROW_LEN || y < 0 || y >= ROWS)
		return -1;
	cur_col = x;
	cur_row = y;
	return 0;
}

int sl_init(void)
{
	pthread_mutex_lock(&lock);
	if (!opened) {
		opened = 1;
		clear_ddram();
		cursor_mode = 0;
		backlight = 1;
		key_event = KEY_NOKEY;
	}
	pthread_mutex_unlock(&lock);
	return HANDLE;
}

int sl_close(int h)
{
	if (h != HANDLE || !opened)
		return -1;
	opened = 0;
	return 0;
}

int sl_clear(int h)
{
	if (h != HANDLE || !opened)
		return -1;
	pthread_mutex_lock(&lock);
	clear_ddram();
	pthread_mutex_unlock(&lock);
	return 0;
}

int sl_home(int h)
{
	if (h != HANDLE || !opened)
		return -1;
	pthread_mutex_lock(&lock);
	cur_row = 0;
	cur_col = 0;
	pthread_mutex_unlock(&lock);
	return 0;
}

int sl_set_cursor(int h, int mode)
{
	if (h != HANDLE || !opened || mode < 0 || mode > 3)
		return -1;
	cursor_mode = mode;
	return 0;
}

int sl_get_key(int h, int timeout)
{
	int key;
	if (h != HANDLE || !opened)
		return KEY_ERROR;
	pthread_mutex_lock(&lock);
	key = key_event;
	key_event = KEY_NOKEY;
	pthread_mutex_unlock(&lock);
	if (key == KEY_NOKEY && timeout > 0) {
		/* the panel sends nothing within the time given */
		struct timespec ts = { timeout / 1000, (long)(timeout % 1000) * 1000000L };
		nanosleep(&ts, NULL);
	}
	return key;
}

int sl_set_backlight(int h, int state)
{
	if (h != HANDLE || !opened)
		return -1;
	backlight = state != 0;
	return 0;
}

int sl_move_cursor(int h, int x, int y)
{
	int r;
	if (h != HANDLE || !opened)
		return -1;
	pthread_mutex_lock(&lock);
	r = move(x, y);
	pthread_mutex_unlock(&lock);
	return r;
}

int sl_putch(int h, int ch)
{
	if (h != HANDLE || !opened)
		return -1;
	pthread_mutex_lock(&lock);
	put((char)ch);
	pthread_mutex_unlock(&lock);
	return 0;
}

int sl_printf(int h, const char *text)
{
	if (h != HANDLE || !opened || text == NULL)
		return -1;
	pthread_mutex_lock(&lock);
	while (*text)
		put(*text++);
	pthread_mutex_unlock(&lock);
	return 0;
}

int sl_mvprintf(int h, int x, int y, const char *text)
{
	int r;
	if (h != HANDLE || !opened || text == NULL)
		return -1;
	pthread_mutex_lock(&lock);
	r = move(x, y);
	if (r == 0)
		while (*text)
			put(*text++);
	pthread_mutex_unlock(&lock);
	return r;
}

int sl_getch(int h, int address, char *c)
{
	int addr = address & 0x7f;
	int row = addr >> 6, col = addr & 0x3f;
	if (h != HANDLE || !opened || (address & 0x80) == 0 || col >= ROW_LEN || c == NULL)
		return -1;
	pthread_mutex_lock(&lock);
	*c = ddram[row][col];
	pthread_mutex_unlock(&lock);
	return 0;
}

int sl_getline(int h, int y, char *line)
{
	if (h != HANDLE || !opened || y < 0 || y >= ROWS || line == NULL)
		return -1;
	pthread_mutex_lock(&lock);
	memcpy(line, ddram[y], COLS);
	pthread_mutex_unlock(&lock);
	return 0;
}
