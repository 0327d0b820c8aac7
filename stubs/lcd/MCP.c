/*
 * Stand-in for the vendor's MCP library: the USB driver of the colour OLED panel
 * (4 rows of 12 characters, six keys, LEDs) that com.velvera.lcd.SMCOLED
 * registers through JNA. No panel is attached: this file keeps the panel's state
 * itself - the text cells with their background/foreground colours (RGB565),
 * display on/off, the LEDs, the logo uploaded to it - and its button read reports
 * "no button pressed" (0), as nothing presses one here.
 * MCP64.c builds the same code under the name the 64-bit JVM loads.
 *
 * Functions and signatures as SMCOLED declares them (JNA passes a Java char as
 * wchar_t, a boolean result as int):
 *   int   mcp_init(void)                       nonzero when the panel answers
 *   void  mcp_reset(void)
 *   void  mcp_turnOnOff(wchar_t s)             0xff on, 0 off
 *   void  mcp_writeText(wchar_t row, wchar_t col, wchar_t len,
 *                       short background, short foreground, const char *s)
 *   void  mcp_uploadLogo(const char *path)     image file sent to the panel
 *   short mcp_getbutton(void)                  bit mask of the held buttons, 0 none
 *   void  mcp_ledOnOff(wchar_t index, wchar_t s)
 */
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <wchar.h>

#define ROWS 4
#define COLS 12
#define LEDS 8

struct cell {
	char c;
	short background;
	short foreground;
};

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static struct cell screen[ROWS][COLS];
static int display_on;
static int leds[LEDS];
static short buttons;           /* held buttons: none */
static unsigned char *logo;     /* image data uploaded by mcp_uploadLogo */
static long logo_size;

static void reset(void)
{
	int r, c;
	for (r = 0; r < ROWS; r++)
		for (c = 0; c < COLS; c++) {
			screen[r][c].c = ' ';
			screen[r][c].background = 0;
			screen[r][c].foreground = 0;
		}
	display_on = 1;
	memset(leds, 0, sizeof(leds));
	buttons = 0;
}

int mcp_init(void)
{
	pthread_mutex_lock(&lock);
	reset();
	pthread_mutex_unlock(&lock);
	return 1;
}

void mcp_reset(void)
{
	pthread_mutex_lock(&lock);
	reset();
	pthread_mutex_unlock(&lock);
}

void mcp_turnOnOff(wchar_t s)
{
	display_on = (s & 0xff) != 0;
}

void mcp_writeText(wchar_t row, wchar_t col, wchar_t len, short background, short foreground, const char *s)
{
	unsigned int i, r = row & 0xff, c = col & 0xff, n = len & 0xff;
	if (s == NULL || r >= ROWS)
		return;
	pthread_mutex_lock(&lock);
	for (i = 0; i < n && s[i] != '\0' && c + i < COLS; i++) {
		screen[r][c + i].c = s[i];
		screen[r][c + i].background = background;
		screen[r][c + i].foreground = foreground;
	}
	pthread_mutex_unlock(&lock);
}

void mcp_uploadLogo(const char *path)
{
	FILE *f;
	long size;
	unsigned char *data;
	if (path == NULL || (f = fopen(path, "rb")) == NULL)
		return;
	if (fseek(f, 0, SEEK_END) == 0 && (size = ftell(f)) > 0 && fseek(f, 0, SEEK_SET) == 0
			&& (data = malloc(size)) != NULL) {
		if (fread(data, 1, size, f) == (size_t)size) {
			pthread_mutex_lock(&lock);
			free(logo);
			logo = data;
			logo_size = size;
			pthread_mutex_unlock(&lock);
		} else {
			free(data);
		}
	}
	fclose(f);
}

short mcp_getbutton(void)
{
	return buttons;
}

void mcp_ledOnOff(wchar_t index, wchar_t s)
{
	unsigned int i = index & 0xff;
	if (i < LEDS)
		leds[i] = (s & 0xff) != 0;
}
