/*
 * Home page (word of the day): tints headings and links with the theme colour, which the page
 * sets before this file in the inline variable color_begin.
 */
document.addEventListener('DOMContentLoaded', function () {
    var items = document.querySelectorAll('.wrap h1, .wrap h2, .wrap h3, .wrap a');
    for (var i = 0; i < items.length; i++) {
        items[i].style.color = color_begin;
        items[i].style.borderColor = color_begin;
    }
});
