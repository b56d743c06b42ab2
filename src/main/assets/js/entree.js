/* Entry pages: a double-click on a word hands its paragraph, start and length to the app
   (object jsinterface), then asks the app to open it. */
document.addEventListener('dblclick', function () {
	var sel = window.getSelection();
	if (!sel || sel.rangeCount === 0) return;
	var range = sel.getRangeAt(0);
	var mot = range.toString().replace(/\s+$/, '');
	if (mot.length === 0) return;
	var bloc = range.startContainer.nodeType === 1 ? range.startContainer : range.startContainer.parentNode;
	while (bloc.parentNode && bloc.parentNode !== document.body && window.getComputedStyle(bloc).display === 'inline') {
		bloc = bloc.parentNode;
	}
	var avant = document.createRange();
	avant.setStart(bloc, 0);
	avant.setEnd(range.startContainer, range.startOffset);
	var texte = bloc.textContent;
	var debut = Math.min(avant.toString().length, texte.length);
	jsinterface.initParagraphText(texte);
	jsinterface.initStartIndex(debut);
	jsinterface.initWordLength(Math.min(mot.length, texte.length - debut));
	location.href = 'navigate?dblclick';
});
