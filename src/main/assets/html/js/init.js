/*
 * Entry page: joins the entry HTML to the app's JavaScript bridges (OK, Android).
 * Loaded in <head>, after the inline phat_am_1 / phat_am_2 (local mp3 paths or ''),
 * so the handlers are attached once the body has been parsed.
 */

// The entry HTML calls CallImage('<image url>') from onclick.
function CallImage(url) {
    OK.CallImage(url);
}

// Plays an mp3; a downloaded copy of the same file (phat_am_1 / phat_am_2) is preferred.
function PlayMp3(url) {
    var name = url.substring(url.lastIndexOf('/') + 1);
    var locals = [phat_am_1, phat_am_2];
    for (var i = 0; i < locals.length; i++) {
        if (locals[i] !== '' && locals[i].substring(locals[i].lastIndexOf('/') + 1) === name) {
            url = 'file://' + locals[i];
        }
    }
    new Audio(url).play();
}

document.addEventListener('DOMContentLoaded', function () {
    var i;

    // Images without their own onclick open the picture screen.
    var thumbs = document.querySelectorAll('img.thumb:not([onclick])');
    for (i = 0; i < thumbs.length; i++) {
        thumbs[i].addEventListener('click', function () {
            Android.ClickImg(this.src);
        });
    }

    // Labels such as [C] show their meaning in a popup.
    var labels = document.querySelectorAll('.kyhieu');
    for (i = 0; i < labels.length; i++) {
        labels[i].addEventListener('click', function () {
            Android.ShowInfoKyHieu(this.getAttribute('data-title'), this.getAttribute('data-des'));
        });
    }

    // Speakers play their sound.
    var speakers = document.querySelectorAll('[data-src-mp3]');
    for (i = 0; i < speakers.length; i++) {
        speakers[i].addEventListener('click', function () {
            PlayMp3(this.getAttribute('data-src-mp3'));
        });
    }
});
